/*
 * Feeds one RecyclerView with a mixed list of matched-user profiles and adverts. Each item's
 * modelType picks the layout in onCreateViewHolder and decides how onBindViewHolder casts and
 * fills the item. Profile cards show name, gender, samaj, place, age and photo, open the profile
 * screen on tap, and toggle a favourite through the API. Advert rows open a detail screen with a
 * shared-image transition. The isFavorite flag stored on each list item drives both the heart icon
 * and which request the next tap sends.
 */
package com.elridor.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.elridor.AdScreenDetail
import com.elridor.R
import com.elridor.SelectedUserProfileActivity
import com.elridor.apis.AdminAPI
import com.elridor.apis.ServiceGenerator
import com.elridor.app.AppPreference
import com.elridor.app.C
import com.elridor.model.AdvertiseModel
import com.elridor.model.AppModel
import com.elridor.model.UserMatchesModel
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.layout_user_info.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeMatchesAdapter(val userMatchesData: ArrayList<UserMatchesModel.BaseTypeModel>, var activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both are built once per adapter; the preference supplies the current user's id for every
     * favourite request.
     */
    val adminAPI = ServiceGenerator.getAPIClass()
    val preference = AppPreference(activity)

    /**
     * The value returned here must agree with both other methods: 1 gets the profile layout and
     * the Data cast, anything else gets the advert layout and the AdvertiseModel cast.
     */
    override fun getItemViewType(position: Int): Int {
        return userMatchesData[position].modelType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // view type 1 is a matched user profile, any other type is an advert
        if (holder.itemViewType == 1) {
            val data = userMatchesData[position] as UserMatchesModel.Data
            Log.e("checkSIze", "==->" + userMatchesData.size)
            // Sets each profile card to half the screen width, for example 540 pixels on a
            // 1080-pixel display; integer division drops an odd pixel.
            val wm = activity.windowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // Views are reached through synthetic properties on itemView, since SelectionHolder
            // keeps no references of its own.
            val layout_main = holder.itemView.layout_main
            layout_main.layoutParams.width = width / 2
            holder.itemView.layout_main.requestLayout()
            var fullName = data.firstname + " " + data.lastname
            val samaj = data.samaj
            val dob = data.dob
            val gender = data.gender
            val isFavorite = data.isFavorite
            val location = data.state + ", " + data.city
            val profileImage = data.profile_image
            holder.itemView.txt_userName.text = fullName
            holder.itemView.txt_gender.text = gender
            holder.itemView.txt_samaj.text = samaj
            holder.itemView.txt_stateCity.text = location
            Picasso.with(activity)
                .load("https://profiles.example/userfiles/ProfileImgs/" + profileImage)
                .error(R.drawable.noimagefound)
                .into(holder.itemView.img_user)
            if (isFavorite == 1) {
                holder.itemView.img_like.setImageResource(R.drawable.ic_fill_favourite)
            } else {
                holder.itemView.img_like.setImageResource(R.drawable.ic_favorite)
            }
            // dob must be non-null at this point; the age from C.getAge is shown as text such as
            // "27 years".
            val years = C.getAge(dob!!)
            Log.e("checkYears", "==->$years")
            holder.itemView.txt_years.text = "$years years"
            // The flag is read when the heart is tapped, not when the row was bound. After a
            // successful toggle, the next tap therefore sends the opposite request.
            holder.itemView.img_like.setOnClickListener {
                val isLiked = data.isFavorite
                addRemoveFavourite(position, holder.itemView.img_like, isLiked)
            }
            // The intent carries the Data item at the position captured at bind time.
            holder.itemView.layout_main.setOnClickListener {
                val intent = Intent(activity, SelectedUserProfileActivity::class.java)
                intent.putExtra(C.USER_DETAILS, userMatchesData[position] as UserMatchesModel.Data)
                activity.startActivity(intent)
            }
        }
        else {
            val data = userMatchesData[position] as AdvertiseModel


            (holder as SmallAdHolder).txt_title.text = data.title
            holder.txt_description.text = data.description

            Picasso.with(activity)
                    .load(data.image)
                    .into(holder.img_adImage)

            holder.itemView.setOnClickListener{
                val intent = Intent(activity, AdScreenDetail::class.java)
                intent.putExtra("adModel", data)
                // Pairs the tapped advert image with the view named "fullImage" in the started
                // screen, so the image animates across.
                val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.img_adImage, "fullImage")
                val bundle = activityOptionsCompat.toBundle()
                activity.startActivity(intent, bundle)
            }
        }
    }

    /**
     * A likeStatus of 1 means the user is already a favourite, so a remove request is sent; any
     * other value sends an add request. The local flag changes only after the server confirms.
     */
    private fun addRemoveFavourite(position: Int, img_like: ImageView?, likeStatus: Int) {

        val data = userMatchesData[position] as UserMatchesModel.Data

        val call: Call<AppModel>
        if (likeStatus == 1) {
            Log.e("checkParamsRemove", "==-?")
            call = adminAPI.RemoveToFavourite(preference.getUserID(), data.id)
        } else {
            Log.e("checkParamsAdded", "==-?")
            call = adminAPI.AddToFavourite(preference.getUserID(), data.id)
        }

        call.enqueue(object : Callback<AppModel>
        {
            // On failure the local flag stays as it was, so the heart keeps showing what the
            // server holds, and the error is shown.
            override fun onFailure(call: Call<AppModel>?, t: Throwable?) {
                C.errorToast(activity, t)
            }

            override fun onResponse(call: Call<AppModel>?, response: Response<AppModel>?)
            {

                val appModel = response!!.body()
                val gson = Gson()
                Log.e("checkResponse", "==->" + gson.toJson(appModel))
                // The flag flips only when the body exists and isStatus is true. For example,
                // likeStatus 1 with a success response sets isFavorite to 0, and the refresh then
                // shows the outline heart.
                if (appModel != null && appModel.isStatus)
                {
                    if(likeStatus == 1)
                    {
                        data.isFavorite = 0
                    }
                    else
                    {
                        data.isFavorite = 1
                    }
                }
                // Runs even when the server refused, so the row is redrawn with its unchanged
                // flag.
                notifyDataSetChanged()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Assigned in both branches below, so it is always set before it is returned.
        lateinit var holder: RecyclerView.ViewHolder

        if (viewType == 1) {
            val view = activity.layoutInflater.inflate(R.layout.layout_user_info, parent, false)
            holder = SelectionHolder(view)
        } else {
            val view = activity.layoutInflater.inflate(R.layout.layout_small_ad, parent, false)
            holder = SmallAdHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return userMatchesData.size
    }

    /**
     * Caches the three advert views once per holder, so binding does not look them up again.
     */
    class SmallAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val img_adImage: ImageView = itemView.findViewById(R.id.img_adImage)
        val txt_title: TextView = itemView.findViewById(R.id.txt_title)
        val txt_description: TextView = itemView.findViewById(R.id.txt_description)
    }

    /**
     * Holds no view references; profile binding finds its views through itemView each time.
     */
    class SelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
