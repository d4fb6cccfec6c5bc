/*
 * Holds one piece of text with a flag that says whether the text is a URL, and can be passed
 * between Android components as a Parcelable.
 */
package com.nordevan.lgd.quan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentUrl implements Parcelable {

  private boolean isUrl = false;


  private String text;

  /**
   * Reads the flag byte and then the text, the same order writeToParcel uses; any nonzero byte is
   * read as true.
   */
  protected ContentUrl(Parcel in) {
    isUrl = in.readByte() != 0;
    text = in.readString();
  }


  public ContentUrl(boolean isUrl, String text) {
    this.isUrl = isUrl;
    this.text = text;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (isUrl ? 1 : 0));
    dest.writeString(text);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ContentUrl> CREATOR = new Creator<ContentUrl>() {
    @Override
    public ContentUrl createFromParcel(Parcel in) {
      return new ContentUrl(in);
    }

    @Override
    public ContentUrl[] newArray(int size) {
      return new ContentUrl[size];
    }
  };

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public boolean isUrl() {
    return isUrl;
  }

  public void setUrl(boolean url) {
    isUrl = url;
  }

}
