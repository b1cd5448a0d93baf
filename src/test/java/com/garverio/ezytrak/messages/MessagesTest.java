/*
 * Robolectric tests of the courier's messages, from a message the operators queue to the home
 * badge, the message box, the message view, deletion, and drafts sent from the compose screen.
 * Before every test the device is set up fresh, and receiveMessageOnHome logs in, queues and
 * pushes one message, and runs the notification service before it returns the home screen. The app
 * does its work in the background, so the checks poll the views, the app's database through query,
 * or the server's state with a timeout instead of asserting at once.
 */
package com.garverio.ezytrak.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.messages.activity.ComposeMessageActivity;
import com.garverio.ezytrak.messages.activity.MessageActivity;
import com.garverio.ezytrak.messages.activity.ViewMessageActivity;
import com.garverio.ezytrak.notification.NotificationSteps;
import com.garverio.ezytrak.notification.core.NotificationHandlingActivity;
import com.garverio.ezytrak.notification.core.NotificationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class MessagesTest {

	private static final String TEXT = "Collect the parcels at the hub after 3 pm";

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh device, because the checks below expect exactly one inbox
		// row and a zero draft count.
		AccountSteps.freshDevice();
	}

	private static Activity receiveMessageOnHome() throws Exception {
		Activity home = AccountSteps.login("C1001", "courier1");
		// The order is needed: pushQueued copies what the server holds for the user, so the queue
		// must come first. The service run then handles what the push started, and waits up to 20
		// s for it to finish.
		NotificationSteps.queue("C1001", 170, TEXT);
		NotificationSteps.pushQueued("C1001");
		NotificationSteps.runStartedService(NotificationIntentService.class, 20000);
		return home;
	}

	/** A message from the operators is told, and home's message badge counts it as unread. */
	@Test
	public void receivedMessageIsToldAndCountedOnHomesBadge() throws Exception {
		Activity home = receiveMessageOnHome();
		// Handling the message opens NotificationHandlingActivity, and its alert shows the message
		// text.
		assertTrue(Host.follow(5000) instanceof NotificationHandlingActivity);
		assertEquals(TEXT, NotificationSteps.shownAlert(5000));
		// The badge is updated in the background, so the check polls until it reads "1" or 5 s
		// pass.
		assertTrue(Host.settleUntil(() -> {
			// The badge lives in the home screen's decor view, so it is looked up there and may
			// still be null when the poll starts.
			TextView badge = home.getWindow().getDecorView().findViewById(R.id.overlay_messageTVTopright);
			return badge != null && "1".equals(badge.getText().toString());
		}, 5000));
	}

	/** The message box lists the unread message in bold; opening it marks it read; reply opens the editor. */
	@Test
	public void messageBoxShowsTheUnreadMessageAndOpensIt() throws Exception {
		Activity home = receiveMessageOnHome();
		// The NotificationHandlingActivity the push opened is followed first, so the next follow
		// returns the screen the menu item opens.
		Host.follow(5000);
		shadowOf(home).clickMenuItem(R.id.action_message);
		Activity box = Host.follow(5000);
		assertTrue(box instanceof MessageActivity);
		ListView inbox = box.findViewById(R.id.inboxListview);
		// The adapter is set once the inbox has loaded, so the poll waits for it to exist and to
		// hold the single message.
		assertTrue(Host.settleUntil(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 1, 5000));
		assertEquals("1", ((TextView) box.findViewById(R.id.inboxCountTv)).getText().toString());
		TextView row = inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.messageTv);
		// Masking with BOLD also accepts bold italic: BOLD_ITALIC is 3, 3 & 1 = 1, which equals
		// BOLD.
		assertEquals(Typeface.BOLD, row.getTypeface().getStyle() & Typeface.BOLD);

		shadowOf(inbox).performItemClick(0);
		Activity view = Host.follow(5000);
		assertTrue(view instanceof ViewMessageActivity);
		assertEquals(TEXT, ((TextView) view.findViewById(R.id.tvMsgContent)).getText().toString());
		// query joins one value per row with newlines, so this passes only when the inbox has one
		// row and its status is "read".
		assertTrue(Host.settleUntil(() -> "read".equals(query("SELECT MessageStatus FROM MessageInbox")), 5000));
		view.findViewById(R.id.btnReply).performClick();
		assertTrue(Host.follow(5000) instanceof ComposeMessageActivity);
	}

	/** Deleting a message takes its row off the list as the delete is confirmed, not only when the database answers. */
	@Test
	public void confirmedDeleteTakesTheRowOffTheListAtOnce() throws Exception {
		Activity home = receiveMessageOnHome();
		Host.follow(5000);
		shadowOf(home).clickMenuItem(R.id.action_message);
		Activity box = Host.follow(5000);
		ListView inbox = box.findViewById(R.id.inboxListview);
		assertTrue(Host.settleUntil(() -> inbox.getAdapter() != null && inbox.getCount() == 1, 5000));
		inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.deleteMsgIv).performClick();
		AccountSteps.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only one main-looper task is run, so the row count is checked before the database delete
		// can finish. Settling fully would let the delete complete and hide whether the list
		// changed first.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, inbox.getCount());
		// After that the delete in the database is awaited, and COUNT(*) comes back as the text
		// "0".
		assertTrue(Host.settleUntil(() -> "0".equals(query("SELECT COUNT(*) FROM MessageInbox")), 5000));
	}

	/** A draft is saved and offered again; sending it reaches the server and lands in the outbox. */
	@Test
	public void draftIsSavedAndReusedAndTheSentMessageLandsInTheOutbox() throws Exception {
		AccountSteps.login("C1001", "courier1");
		// An empty Intent opens the editor with no message to reply to, so it starts blank.
		Activity compose = Host.start(ComposeMessageActivity.class, new android.content.Intent());
		((EditText) compose.findViewById(R.id.messageEt)).setText("Van tyre punctured, running late");
		compose.findViewById(R.id.saveAsDraftBtn).performClick();
		// The toast is compared with the app's own string resource, so a change to the wording
		// does not break the test.
		assertTrue(Host.settleUntil(() -> compose.getString(R.string.draft_msg_saved).equals(ShadowToast.getTextOfLatestToast()), 5000));

		Activity again = Host.start(ComposeMessageActivity.class, new android.content.Intent());
		EditText editor = again.findViewById(R.id.messageEt);
		// A second editor opened the same way must show the saved draft; the poll gives it up to 5
		// s to load.
		assertTrue(Host.settleUntil(() -> "Van tyre punctured, running late".equals(editor.getText().toString()), 5000));
		again.findViewById(R.id.btnSend).performClick();
		Activity box = Host.follow(10000);
		assertTrue(box instanceof MessageActivity);
		// The server keeps sent messages per user id; the first one for C1001 must carry the draft
		// text in its "Message" field.
		assertEquals("Van tyre punctured, running late", Host.server().state.messages.get("C1001").get(0).get("Message").getAsString());
		assertEquals("Van tyre punctured, running late", query("SELECT MessageText FROM MessageOutbox"));
		// Sending uses up the draft, so the draft table is empty afterwards.
		assertEquals("0", query("SELECT COUNT(*) FROM MessageDraft"));
	}
}
