/*
 * Id and name are strings, and selected is a boolean the code can flip.
 */
package com.evvavik.union.net.response;

import java.io.Serializable;

/** 一个技术标签，选中的随 Intent 传回 */
public class TechnicalsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String techId;
	private String techName;
	/**
	 * selected stays false unless parsing or setSelected sets it.
	 */
	private boolean selected;

	public String getTechId() {
		return techId;
	}

	public String getTechName() {
		return techName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * techId has no setter, so only the name and the flag change after parsing.
	 */
	public void setTechName(String techName) {
		this.techName = techName;
	}
}
