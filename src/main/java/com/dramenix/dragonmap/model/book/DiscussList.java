/*
 * Holds a list of reviews in a field named data, returned as is.
 */
package com.dramenix.dragonmap.model.book;

import java.util.List;

public class DiscussList {

	private List<Discuss> data;

	public DiscussList() {
	}

	public List<Discuss> getData() {
		return data;
	}
}
