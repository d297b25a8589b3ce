/*
 * Response holding a list of advertise models. getData returns the field itself, so edits by
 * callers change this model.
 */
package com.elridor.model;

import java.util.ArrayList;

public class FullScreenAdvertiseModel extends AppModel {

	private ArrayList<AdvertiseModel> data= new ArrayList<>();

	public ArrayList<AdvertiseModel> getData() {
		return data;
	}

}
