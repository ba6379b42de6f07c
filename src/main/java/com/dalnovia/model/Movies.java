/*
 * Serializable holder for one movie's id, name and slug; only id starts null.
 */
package com.dalnovia.model;

import java.io.Serializable;

public class Movies implements Serializable {

	private static final long serialVersionUID = -8488754857296354034L;
	public String id;
	public String name = "";
	public String slug = "";

}
