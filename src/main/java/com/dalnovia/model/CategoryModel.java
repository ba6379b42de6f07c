/*
 * Serializable holder for one category's text fields and the Movies listed under it.
 */
package com.dalnovia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements Serializable {

	private static final long serialVersionUID = -7046055949322741575L;
	public String id = "";
	public String name = "";
	public String slug = "";
	public String parent = "";
	public String imagePath = "";
	/**
	 * Starts as an empty list rather than null, so callers can add entries directly.
	 */
	public List<Movies> mList = new ArrayList<>();

}
