/*
 * Holds one message record: an int id plus date-time, message, title and sender strings, with
 * plain getters and setters and no checks. The strings stay null and the id 0 until set.
 */
package com.renverio.frcrech;

public class FcmMessage {
	private int id;
	private String DateTime;
	private String Message;
	private String Title;
	private String Sender;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDateTime() {
		return DateTime;
	}
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSender() {
		return Sender;
	}
	public void setSender(String sender) {
		Sender = sender;
	}
}
