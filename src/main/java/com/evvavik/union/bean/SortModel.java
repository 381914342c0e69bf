/*
 * Plain data holder for one list entry: a display name, its sort letter, a flag to hide the
 * separator line, an English name, continent text and an image URL. It has only getters and
 * setters, with no validation or derived values; callers fill and read every field.
 */
package com.evvavik.union.bean;

public class SortModel {

    private String name;   //显示的数据
    private String sortLetters;  //显示数据拼音的首字母
    private boolean isHiddenLine;
    private String english_name;
    private String continent_display;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHiddenLine() {
        return isHiddenLine;
    }

    public void setHiddenLine(boolean hiddenLine) {
        isHiddenLine = hiddenLine;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getContinent_display() {
        return continent_display;
    }

    public void setContinent_display(String continent_display) {
        this.continent_display = continent_display;
    }
}
