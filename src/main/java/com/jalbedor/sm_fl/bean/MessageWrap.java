/*
 * Holds a single immutable message string, built either by the constructor or by the static
 * getInstance factory.
 */
package com.jalbedor.sm_fl.bean;

public class MessageWrap {

  public final String message;


  public static MessageWrap getInstance(String message) {

    return new MessageWrap(message);
  }

  public MessageWrap(String message) {
    this.message = message;
  }


}
