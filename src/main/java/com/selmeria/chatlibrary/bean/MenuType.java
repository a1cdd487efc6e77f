/*
 * String constants for seven menu kinds. Being static final literals, they are inlined at compile
 * time wherever they are used.
 */
package com.selmeria.chatlibrary.bean;

public class MenuType {
  public final static String ORDER = "order";
  public final static String GOODS = "goods";
  public final static String COMMENT = "comment";
  public final static String ALBUM = "album";
  public final static String TIPS = "tips";
  public final static String PHOTO = "photo";
  public final static String VIDEO = "video";
}
