/*
 * Shows a list of favourited user profiles as cards, each half the screen wide with name, gender,
 * samaj, location, age and photo. Binding fills each card from userMatchesData and wires two taps.
 * The heart sends an add or remove favourite request through adminAPI for the stored user ID. The
 * card opens SelectedUserProfileActivity with the item as an extra. A successful removal deletes
 * the item from the shared list in place, so getItemCount follows it.
 */
package com.elridor.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elridor.R
import com.elridor.SelectedUserProfileActivity
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.model.AppModel
import com.elridor.model.UserMatchesModel
import com.squareup.picasso.Picasso

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * userMatchesData is held by reference and shrinks when removals succeed; activity supplies the
 * display, the inflater and the context for Picasso and intents.
 */
class UserFavouriteAdapter(var userMatchesData: ArrayList<UserMatchesModel.Data>, var activity: Activity) : RecyclerView.Adapter<UserFavouriteAdapter.SelectionHolder>() {

    val adminAPI: AdminAPI = ServiceGenerator.getAPIClass(activity)
    val preference=AppPreference(activity)

    override fun onBindViewHolder(holder: SelectionHolder, position: Int) {
        Log.e("checkSize","==-?"+userMatchesData.size)
        // The screen width is read on every bind, so a 1080 px wide display gives each card 540
        // px.
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x

        // Each item takes half of the screen width
        holder.itemView.findViewById<LinearLayout>(R.id.layout_main).layoutParams.width = width / 2
        holder.itemView.findViewById<LinearLayout>(R.id.layout_main).requestLayout()

        // Sets every bound item's flag to 1 before its fields are read, so the icon choice and the
        // heart tap below see isFavorite as 1.
        userMatchesData[position].isFavorite=1
        val firstName = userMatchesData[position].firstname
        val userName = firstName+" "+userMatchesData[position].lastname
        val samaj = userMatchesData[position].samaj
        val dob = userMatchesData[position].dob
        val gender = userMatchesData[position].gender
        val isFavorite = userMatchesData[position].isFavorite
        // A state of "Gujarat" and a city of "Surat" give "Gujarat, Surat".
        val location = userMatchesData[position].state+", "+userMatchesData[position].city
        val profileImage=userMatchesData[position].profile_image

        holder.itemView.findViewById<TextView>(R.id.txt_userName).text=userName
        holder.itemView.findViewById<TextView>(R.id.txt_gender).text=gender
        holder.itemView.findViewById<TextView>(R.id.txt_samaj).text=samaj
        holder.itemView.findViewById<TextView>(R.id.txt_stateCity).text=location

        Picasso.with(activity).load("https://profiles.example/userfiles/ProfileImgs/"+profileImage).error(R.drawable.noimagefound).into(holder.itemView.findViewById<ImageView>(R.id.img_user))
        if (isFavorite==1){
            holder.itemView.findViewById<ImageView>(R.id.img_like).setImageResource(R.drawable.ic_fill_favourite)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_like).setImageResource(R.drawable.ic_favorite)
        }

        val age = C.getAge(dob)
        // The age is appended with no space, so 25 shows as "25years".
        holder.itemView.findViewById<TextView>(R.id.txt_years).text=age.toString()+"years"
        holder.itemView.findViewById<ImageView>(R.id.img_like).setOnClickListener {
            // The position is read at tap time rather than captured at bind, because removals
            // shift rows after binding; NO_POSITION means the row is no longer laid out, so the
            // tap is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                addRemoveFavourite(currentPosition, holder.itemView.findViewById<ImageView>(R.id.img_like),userMatchesData[currentPosition].isFavorite)
            }
        }
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                val intent = Intent(activity, SelectedUserProfileActivity::class.java)
                intent.putExtra(C.USER_DETAILS, userMatchesData[currentPosition])
                activity.startActivity(intent)
            }

        }

    }

    /**
     * isLiked picks the request: 1 sends a remove and anything else sends an add. The item is
     * captured before enqueueing so the callback still finds it if the list shifts meanwhile.
     */
    private fun addRemoveFavourite(position: Int, img_like: ImageView,isLiked:Int) {
        val item = userMatchesData[position]
        lateinit var call: Call<AppModel>
        if (isLiked==1){
            call = adminAPI.RemoveToFavourite(preference.getUserID(), userMatchesData[position].id)
        }else{
            call= adminAPI.AddToFavourite(preference.getUserID(), userMatchesData[position].id)
        }
        call.enqueue(object : Callback<AppModel> {

            // On a network failure only a toast is shown, and the list and flag stay unchanged.
            override fun onFailure(call: Call<AppModel>?, t: Throwable?) {
                C.errorToast(activity, t)
            }

            override fun onResponse(call: Call<AppModel>?, response: Response<AppModel>?) {
                val appModel = response!!.body()
                // Only a non-null body with isStatus true changes anything; any other reply is
                // ignored silently.
                if (appModel != null && appModel.isStatus) {
                    if (isLiked==1) {
                        // Removes the tapped row wherever other removals have moved it since.
                        val index = userMatchesData.indexOf(item)
                        if (index != -1) {
                            userMatchesData.removeAt(index)
                            notifyItemRemoved(index)
                        }
                    }else{
                        // The flag changes with no notify call, so the icon only reflects it on
                        // the next bind.
                        item.isFavorite=1
                    }
                }
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val      view = activity.layoutInflater.inflate(R.layout.layout_user_info, parent, false)
        return SelectionHolder(view)
    }

    override fun getItemCount(): Int {
        return userMatchesData.size
    }

    /**
     * The holder keeps no view references, so each bind and click looks views up with
     * findViewById.
     */
    class SelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
