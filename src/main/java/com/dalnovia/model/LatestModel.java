/*
 * Field holder for one item's text and thumbnails; all fields start null.
 */
package com.dalnovia.model;

public class LatestModel {
    public String id;
    public String name;
    public String description;
    public String smallThumb;
    public String bigThumb;
    public String KeyCode;
}
