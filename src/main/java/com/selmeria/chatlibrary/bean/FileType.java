/*
 * Four file kinds, with video thumbnails kept separate from videos.
 */
package com.selmeria.chatlibrary.bean;

public enum FileType {
  IMAGE,
  VIDEO,
  VIDEO_THUMB,
  OTHER
}
