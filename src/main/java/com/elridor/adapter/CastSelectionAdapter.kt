/*
 * Shows a list of samaj entries where only one can be selected. Tapping a row marks that entry
 * checked, clears every other entry and redraws the whole list. Checked rows get the
 * divider-colour background and a visible tick. The selection lives in the isChecked flags of the
 * castData list passed in, so whoever holds that list can read the chosen entry from it.
 */
package com.elridor.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elridor.R
import com.elridor.model.AllSamajModel

class CastSelectionAdapter(var castData : ArrayList<AllSamajModel.Data>, var activity: Activity) : RecyclerView.Adapter<CastSelectionAdapter.SelectionHolder>() {


    override fun onBindViewHolder(holder: SelectionHolder, position: Int) {

        // Only a value equal to false gives the plain white look; every other value takes the
        // highlighted branch.
        val checked = castData.get(position).isChecked
        val samaj = castData.get(position).samaj

        // A null samaj leaves whatever text the recycled holder showed before.
        if(samaj != null)
        {
            holder.txtCast?.text = samaj
        }
        if(checked == false)
        {
            holder.layout_main!!.setBackgroundColor(activity.resources.getColor(R.color.white))
            holder.img_check?.visibility = View.GONE
        }
        else
        {
            holder.layout_main!!.setBackgroundColor(activity.resources.getColor(R.color.colorDivider))
            holder.img_check?.visibility = View.VISIBLE
        }
        holder.layout_main?.setOnClickListener {

            // Leaves exactly one entry checked: tapping position 2 in a list of four gives false,
            // false, true, false. position is the one captured when this row was bound.
            for (i in 0..castData.size - 1)
            {
                if (i == position){
                    castData[i].isChecked = true
                }else{
                    castData[i].isChecked = false
                }
            }
            // A full refresh is needed because the row that was selected before must also lose its
            // highlight.
            notifyDataSetChanged()
        }
    }
    override fun getItemCount(): Int {
        return castData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionHolder {

        val view = activity.layoutInflater.inflate(R.layout.layout_cast_list, parent, false)
        return SelectionHolder(view)
    }

    class SelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var txtCast: TextView ?= itemView.findViewById(R.id.txtCast)
        var layout_main: LinearLayout ?= itemView.findViewById(R.id.layout_main)
        var img_check: ImageView ?= itemView.findViewById(R.id.img_check)
    }


}
