/*
 * Wraps a list of AdvertiseModel items that starts empty, as an AppModel.
 */
package com.elridor.model

data class AllAdsModel( var data : ArrayList<AdvertiseModel> = ArrayList() ) : AppModel()
