/*
 * Sends HTTP requests for the app and downloads files, reporting failures by setting result codes
 * on a shared ResultDTO rather than throwing. The caller builds the connector around a ResultDTO
 * that carries the request URL, name/value parameters and a bundle, then calls one of three
 * operations. sendGetRequest returns a GET response body as text. sendPostRequest sends a JSON
 * body, and when the URL matches the desktop GZIP endpoint it gzips that body and accepts a
 * gzipped reply. downloadPdfFile streams a URL into a local file described by a FileDownloadModel.
 * The static helpers gzip strings and byte arrays for these requests.
 */
package com.garverio.ezytrak.framework.networkconnector;

import android.content.ContentResolver;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkConnector {


    /**
     * Shared with the caller: the POST and download paths read their URL, parameters and bundle
     * from it, and every failure path writes its result code into it.
     */
    private ResultDTO mResultDTO;




    /**
     * The DTO is kept by reference, so result codes set here are visible to whoever built it; it
     * must be non-null before any request method runs.
     */
    public NetworkConnector(ResultDTO resultDTO) {
        mResultDTO = null;
        mResultDTO = resultDTO;
    }

    /**
     * Returns the whole response body as a string, or null when there is no entity or the request
     * failed; the status code is only logged, so a non-2xx body is still returned. This path uses
     * a plain DefaultHttpClient with no timeouts and without the sslClient setup.
     */
    public String sendGetRequest(String url) {
        String response = null;

        EzyTrakLogger.information(TAG, "Url:" + url);
        HttpGet httpRequest = new HttpGet(url);
        HttpResponse httpResponse = null;
        HttpClient httpClient = new DefaultHttpClient();

        try {
            httpResponse = httpClient.execute(httpRequest);
            if (httpResponse != null) {
                EzyTrakLogger.debug(TAG, "Status Code :" + httpResponse.getStatusLine().getStatusCode());
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    InputStream inputStream = httpEntity.getContent();
                    // The stream is closed in finally so it is released even when conversion to a
                    // string throws.
                    try {
                        response = EzyTrakUtils.convertStreamToString(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    EzyTrakLogger.debug(TAG, "ResponseData:" + response.toString());
                }
            }
        } catch (ClientProtocolException clientProtocolException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, "ClientProtocolException :" + clientProtocolException.toString());
        } catch (NoHttpResponseException noHttpResponseException) {
            // NoHttpResponseException is a subclass of IOException, so it must be caught before
            // the IOException clause. Every branch records NW_ERROR and leaves response null.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, "NoHttpResponseException :" + noHttpResponseException.toString());
        } catch (IOException iOException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, "IOException :" + iOException.toString());
        } catch (Exception exception) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, "Exception :" + exception.toString());
        }

        return response;
    }


    /**
     * Reads the URL and body from mResultDTO instead of taking arguments, and returns the response
     * text or null. On a network or encoding failure it sets NW_ERROR; other runtime exceptions
     * are not caught here and reach the caller.
     */
    public String sendPostRequest() {
        String postData = "";
        String url = mResultDTO.getRequestUrl();
        EzyTrakLogger.information(TAG, "Url:" + url);

        String responseData = null;
        HttpPost httpRequest = new HttpPost(url.toString());
        InputStream inputStream = null;
        HttpClient httpClient = new DefaultHttpClient();

        // Replaces the client with one whose https scheme uses the factory built in sslClient;
        // that method returns null if building the TLS context fails.
        httpClient = sslClient(httpClient);

        // The client returned by sslClient was built around the same params object, so the
        // 60-second connect and read timeouts set here apply to it.
        HttpParams httpParameters = httpClient.getParams();
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, 60000);

        List<NameValuePair> nwParams = mResultDTO.getNwParams();
        Iterator<NameValuePair> iterator = nwParams.iterator();
        String xmlData = null;
        // Only the names "post" and "print" are used; if a name appears twice the last value wins.
        // An empty list leaves postData as "", which is still sent.
        while (iterator.hasNext()) {

            NameValuePair nameValuePair = iterator.next();
            if (nameValuePair.getName().equals("post")) {
                postData = nameValuePair.getValue();
            } else if (nameValuePair.getName().equals("print")) {
                xmlData = nameValuePair.getValue();
            }
        }
        // The "print" value is used only in this log line and replaces postData in it when
        // present; it never goes into the request.
        EzyTrakLogger.debug(TAG, "postData: " + ((xmlData == null) ? postData : xmlData));
        String jsonReq = postData;
        try {

            // Matching is a substring test, so any URL containing the GZIP desktop URL takes the
            // compressed path.
            if (url.contains(EzyTrakUtils.getEzyDesktopUrlForGZIP())) {
                httpRequest.setHeader("Accept", "application/json");
                httpRequest.setHeader("Content-Type", "application/json ; charset=UTF-8");


                StringEntity se = new StringEntity(jsonReq, "UTF-8");
                se.setContentEncoding("UTF-8");
                httpRequest.setHeader("Accept-Encoding", "gzip,deflate");
                httpRequest.setHeader("Content-Encoding", "gzip");

                // The entity actually sent is the gzipped one from setCompressedEntity, with the
                // UTF-8 JSON as input; its Content-Encoding matches the header set just above.
                httpRequest.setEntity(setCompressedEntity(EzyTrakApplication.getContext(), jsonReq, httpRequest));
                HttpResponse response1 = httpClient.execute(httpRequest);
                HttpEntity he = response1.getEntity();
                if (he != null) {

                    Header contentEncoding = response1.getFirstHeader("Content-Encoding");

                    // The server may still answer uncompressed, so the stream is unzipped only
                    // when the reply declares gzip.
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        EzyTrakLogger.debug(TAG, "Response in encoded format");
                        inputStream = AndroidHttpClient.getUngzippedContent(he);
                    } else {
                        EzyTrakLogger.debug(TAG, "Response not encoded");
                        inputStream = he.getContent();
                    }


                    if (inputStream != null) {
                        responseData = EzyTrakUtils.convertStreamToString(inputStream);
                        EzyTrakLogger.debug(TAG, "ResponseData:" + responseData.toString());
                    }
                }

            } else {
                // Prepare a request object
                StringEntity se = new StringEntity(postData, "UTF-8");
                // Uncompressed path: the JSON body goes out as-is, and the response stream is read
                // without any gzip check.
                se.setContentEncoding("UTF-8");
                se.setContentType("application/json");
                httpRequest.setEntity(se);

                // Execute the request
                HttpResponse response1 = httpClient.execute(httpRequest);

                // Get hold of the response entity
                HttpEntity responseEntity = response1.getEntity();

                if (responseEntity != null) {
                    inputStream = responseEntity.getContent();

                    if (inputStream != null) {
                        responseData = EzyTrakUtils.convertStreamToString(inputStream);
                        EzyTrakLogger.debug(TAG, "ResponseData:" + responseData.toString());
                    }
                }
            }
            // Returning inside try still runs the finally block, so the response stream is closed
            // on success too.
            return responseData;
        } catch (SocketTimeoutException socketTimeoutException) {
            // Each handler sets NW_ERROR and control falls through to the final return, which
            // gives null because responseData is assigned only after a full read.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, socketTimeoutException.toString());
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, unsupportedEncodingException.toString());
        } catch (ClientProtocolException clientProtocolException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, clientProtocolException.toString());
        } catch (IOException iOException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, iOException.toString());
        } finally {
            // Closed here rather than in each branch so both paths and every exception path
            // release the stream; a failed close is only logged.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EzyTrakLogger.warning(TAG, e.toString());

                }
            }
        }
        return responseData;
    }



    /**
     * Registers a TLS socket factory for https on port 443 in the given client's connection
     * manager, then wraps that manager and the same params in a new DefaultHttpClient. Any
     * exception is logged and yields null, which the caller uses without checking.
     */
    private HttpClient sslClient(HttpClient client) {
        try {
            X509TrustManager x509TrustManager = new X509TrustManager() {

                @Override
                public void checkClientTrusted(
                        X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager tm[] = new TrustManager[]{x509TrustManager};
            // Null arguments make the context use the platform's default key managers, trust
            // managers and random source.
            sslContext.init(null, null, null);
            SSLSocketFactory sslSocketFactory = new EzyTrakSSLSocketFactory(sslContext);
            // The browser-compatible verifier lets a wildcard certificate name match any number of
            // subdomain levels.
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager clientConnectionManager = client.getConnectionManager();
            SchemeRegistry schemeRegistry = clientConnectionManager.getSchemeRegistry();
            // Registering on the shared scheme registry changes the connection manager that the
            // new client reuses below.
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            return new DefaultHttpClient(clientConnectionManager,
                    client.getParams());
        } catch (Exception ex) {
            EzyTrakLogger.debug(TAG, "Exception:" + ex.toString());
            return null;
        }
    }


    /**
     * Tag for every log line in this class; being static, it is set when the class loads, before
     * any method can run.
     */
    public static final String TAG = NetworkConnector.class.getSimpleName();

    /**
     * Produces a 4-byte little-endian prefix holding the string's character count, followed by the
     * gzip stream of its bytes. For "abc" the prefix is 03 00 00 00 and the gzip bytes follow from
     * index 4.
     */
    public static byte[] compress(String string) throws IOException {
        //length of string in characters
        int inputLength = string.length();

        //convert length to bytes and add to ByteBuffer array
        byte[] bytesLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(inputLength).array();

        // Logs the size of the prefix array, which is always 4, not the input size.
        Log.d(TAG,"Uncompressed : "+bytesLength.length);
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        // getBytes without a charset uses the platform default encoding, and decompress relies on
        // the same default to restore the text.
        gos.write(string.getBytes());
        gos.close();
        os.close();

        //create new array with length and GZIP bytes
        byte[] compressed = new byte[os.toByteArray().length+4];
        // The prefix goes into bytes 0 to 3 and the gzip data starts at offset 4.
        System.arraycopy(bytesLength, 0, compressed, 0, 4);
        System.arraycopy(os.toByteArray(), 0, compressed, 4, os.toByteArray().length);

        Log.d(TAG,"Compressed : "+compressed.length);
        return compressed;
    }

    /**
     * Reverses compress: it ignores the stored length, skips the 4-byte prefix and unzips the rest
     * 32 bytes at a time. Input shorter than 4 bytes gives a negative length for the stream and
     * fails.
     */
    public static String decompress(byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 32;

        // skip the 4-byte length prefix written by compress
        ByteArrayInputStream is = new ByteArrayInputStream(compressed,4,compressed.length-4);
        // The 32-byte size is used both for the inflater's input buffer and for the copy buffer
        // below.
        GZIPInputStream gis = new GZIPInputStream(is, BUFFER_SIZE);
        ByteArrayOutputStream string = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            string.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        // Decodes the collected bytes with the platform default charset, matching compress.
        return string.toString();
    }


    /**
     * Encodes the text as UTF-8 and returns it as a gzipped ByteArrayEntity, logging the sizes
     * before and after compression. The context is used only to fetch a content resolver, and the
     * HttpPost argument is not touched.
     */
    public static ByteArrayEntity setCompressedEntity(Context ezyMailApp, String entityData,
                                                      HttpPost httppost) {

        byte[] entityDataBytes;
        ByteArrayEntity reqEntity = null;
        try {
            entityDataBytes = entityData.getBytes("UTF-8");

            EzyTrakLogger.debug(TAG, "Request size before GZIP Compression:" + entityDataBytes.length);
            reqEntity = (ByteArrayEntity) getCompressedEntity(entityDataBytes,
                    ezyMailApp.getContentResolver());
            EzyTrakLogger.debug(TAG, "Request size after GZIP Compression:"
                    + reqEntity.getContentLength());


        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            EzyTrakLogger.error(TAG, unsupportedEncodingException.getMessage());
        } catch (IOException iOException) {
            EzyTrakLogger.error(TAG, iOException.getMessage());
        }
        // Null when encoding or compression failed; the error is logged but not reported through a
        // result code.
        return reqEntity;

    }

    /**
     * Gzips the whole array in memory and marks the entity's Content-Encoding as gzip so the
     * header matches the body.
     */
    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
        AbstractHttpEntity entity;
        ByteArrayOutputStream arr = new ByteArrayOutputStream();
        OutputStream zipper = new GZIPOutputStream(arr);

        zipper.write(data);
        // Closing the gzip stream writes its trailer, so toByteArray must be called only after
        // this line.
        zipper.close();

        entity = new ByteArrayEntity(arr.toByteArray());


        entity.setContentEncoding("gzip");
        return entity;
    }


    /**
     * Streams the URL in mResultDTO into the file described by the model under the bundle key
     * "DOWNLOAD_FILE", and returns that same model. Success is shown by the model's message
     * "Success"; failures set a result code on mResultDTO.
     */
    public FileDownloadModel downloadPdfFile() {

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // The download model is taken from the request bundle, so the caller must put it there
        // before calling.
        FileDownloadModel fileDownloadModel = (FileDownloadModel) mResultDTO.getBundle().getSerializable("DOWNLOAD_FILE");

        try {
            File file = new File(fileDownloadModel.getFilePath(), fileDownloadModel.getFileName() + fileDownloadModel.getFileExtension());
            try {
                // Records result code 6 only when a new file is created; an existing file is
                // reused, and the FileOutputStream below truncates it.
                if (file.createNewFile()) {
                    mResultDTO.setResultCode(6);
                }

            } catch (IOException ioException) {
                EzyTrakLogger.error(TAG, ioException.getMessage());
            }
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType)
                        throws CertificateException {
                }
            }};
            URL url = null;
            try {
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
                // Sets the default factory for every later HttpsURLConnection in the process, not
                // only this download; a failure here is ignored and the prior default stays.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (GeneralSecurityException e) {
            }

            try {
                // A malformed URL leaves url null, which is reported as NW_ERROR below rather than
                // through the MalformedURLException handler.
                url = new URL(mResultDTO.getRequestUrl());
            } catch (MalformedURLException e) {

            }
            HttpURLConnection urlConnection = null;
            if (url != null) {
                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                if (inputStream != null) {
                    // read returns -1 only at end of stream, so the loop copies every chunk, of up
                    // to 1024 bytes each, until then.
                    while ((bufferLength = inputStream.read(buffer)) > -1) {
                        EzyTrakLogger.debug(TAG, "Buffer Length :" + bufferLength);
                        fileOutputStream.write(buffer, 0, bufferLength);
                    }
                    fileDownloadModel.setMessage("Success");
                } else {
                    mResultDTO.setResultCode(ResultDTO.FAILED_TO_DOWNLOAD_FILE);
                }
                // Closed here on success; finally closes it again, and a second close of a
                // FileOutputStream does nothing.
                fileOutputStream.close();
                urlConnection.disconnect();
            } else {
                mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            }


        } catch (SocketTimeoutException socketTimeoutException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, socketTimeoutException.toString());
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, unsupportedEncodingException.toString());
        } catch (ClientProtocolException clientProtocolException) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            EzyTrakLogger.warning(TAG, clientProtocolException.toString());
        } catch (FileNotFoundException fileNotFoundException) {
            // Caught before IOException because it is a subclass. HttpURLConnection.getInputStream
            // also throws it for an HTTP 404, so that case reports FAILED_TO_CREATE_FILE as well.
            mResultDTO.setResultCode(ResultDTO.FAILED_TO_CREATE_FILE);
            EzyTrakLogger.warning(TAG, fileNotFoundException.toString());
        } catch (MalformedURLException malformedURLException) {
            mResultDTO.setResultCode(ResultDTO.FAILED_TO_DOWNLOAD_FILE);
            EzyTrakLogger.warning(TAG, malformedURLException.toString());
        } catch (IOException iOException) {
            mResultDTO.setResultCode(ResultDTO.FAILED_TO_DOWNLOAD_FILE);
            EzyTrakLogger.warning(TAG, iOException.toString());
        } finally {
            // Runs on every path so that streams left open after an exception are released; errors
            // while closing are only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException iOException) {
                EzyTrakLogger.warning(TAG, iOException.toString());
            }
        }
        // The model is returned even on failure, so callers must check the result code on
        // mResultDTO or the model's message.
        return fileDownloadModel;
    }
}
