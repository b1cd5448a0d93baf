/*
 * Shows scanned bag items as RecyclerView rows with alternating backgrounds and a remove icon on
 * each row. The adapter holds two parallel lists: the item objects set the row count and text, and
 * the list of numbers is trimmed at the same index. A removal first reports the new size to the
 * owning activity and then redraws every row.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.garverio.ezytrak.R

class ItemNumberAdapter(
    val activity: ScanBagItemActivity,
    private val listScannedItems: MutableList<ScanBagScannerActivity.BagItemScanned>,
    val listScannedItemsNumber: MutableList<String>
) :
    RecyclerView.Adapter<ItemNumberAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent?.context).inflate(R.layout.layout_scanned_item_row, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return listScannedItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions are white and odd ones are grey, so row 0 is white and row 1 is grey.
        if (position % 2 == 0) {
            holder.item.setBackgroundColor(activity.resources.getColor(R.color.list_white))
        } else {
            holder.item.setBackgroundColor(activity.resources.getColor(R.color.list_grey))
        }
        val txtItemNo = holder.item.findViewById<TextView>(R.id.itemNoTV)
        txtItemNo?.text = listScannedItems[position].bagItemNumber
        val removeIcon = holder.item.findViewById<ImageView>(R.id.removeIV)
        if (removeIcon != null) {
            // Drop the item from both lists and refresh the count shown by the activity
            removeIcon.setOnClickListener {
                // Both lists must stay index-aligned, or this drops the wrong number.
                listScannedItems.removeAt(position)
                listScannedItemsNumber.removeAt(position)
                activity.updateCount(listScannedItems.size.toString())
                // A full refresh rebinds every row, so the colours and click positions follow the
                // shifted indices.
                notifyDataSetChanged()
            }
        }
    }

    class ViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
