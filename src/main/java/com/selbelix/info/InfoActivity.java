/*
 * Extends InfoNetReturn with one event's descriptive text, timing, ranking and status flags. Each
 * VAR_EVENT_ constant holds the key string that matches a field, for code that fills the bean
 * through the setters. The class only stores values, applies no checks, and never uses the keys
 * itself.
 */
package com.selbelix.info;

public class InfoActivity extends InfoNetReturn {
	/**
	 * The expected values for eventRecommendStatus, which is a plain int, so other numbers are
	 * accepted without complaint.
	 */
	public static final int STATUS_RECOMMEND_YES = 1;
	public static final int STATUS_RECOMMEND_NO = 0;
	public static final String VAR_EVENT_ID = "event_id";
	public static final String VAR_EVENT_NAME = "event_name";
	public static final String VAR_EVENT_TIME = "event_time";
	public static final String VAR_EVENT_JOIN_MODEL = "event_join_model";
	public static final String VAR_EVENT_PRIZE = "event_prize";
	public static final String VAR_EVENT_DESCRIPTION = "event_description";
	public static final String VAR_EVENT_PHOTO_URL = "event_photo_url";
	/**
	 * The constant says CAT but holds the key event_description_cut; it pairs with the field
	 * eventDescCat.
	 */
	public static final String VAR_EVENT_DESCRIPTION_CAT = "event_description_cut";
	/**
	 * Keys for the three long time fields eventStartTime, eventEndTime and eventCreateTime.
	 */
	public static final String VAR_EVENT_START_TIME = "event_start_time";
	public static final String VAR_EVENT_END_TIME = "event_end_time";
	public static final String VAR_EVENT_CREATE_TIME = "event_create_time";

	public static final String VAR_EVENT_RANKING = "event_ranking";
	public static final String VAR_EVENT_RANKINFO = "event_rankinfo";
	/**
	 * event_finished and event_status pair with the boolean fields isEventFinished and
	 * eventStatus.
	 */
	public static final String VAR_EVENT_FINISHED = "event_finished";
	public static final String VAR_EVENT_STATUS = "event_status";
	public static final String VAR_EVENT_RECOMMEND_STATUS = "event_recommend_status";
	/**
	 * Key for eventNumber, the first field below.
	 */
	public static final String VAR_EVENT_NUMBER = "event_number";
	
	private int eventNumber;
	private int eventId;
	private String eventName;
	private String eventTime;
	private String eventJoinModel;
	private String eventPrize;
	private String eventDesc;
	private String eventPhotoUrl;
	private String eventDescCat;
	/**
	 * The time fields are longs that stay 0 until set, so a zero means the value was never filled.
	 */
	private long eventStartTime;
	private long eventEndTime;
	private long eventCreateTime;
	private int eventRanking;
	private String eventRankinfo;
	/**
	 * Both booleans start false, so an unset event reads as not finished and with a false status.
	 */
	private boolean eventStatus;
	private boolean isEventFinished;
	private int eventRecommendStatus;
	public int getEventNumber() {
		return eventNumber;
	}
	
	public void setEventNumber(int eventNumber) {
		this.eventNumber = eventNumber;
	}
	
	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getEventJoinModel() {
		return eventJoinModel;
	}

	public void setEventJoinModel(String eventJoinModel) {
		this.eventJoinModel = eventJoinModel;
	}

	public String getEventPrize() {
		return eventPrize;
	}

	public void setEventPrize(String eventPrize) {
		this.eventPrize = eventPrize;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getEventPhotoUrl() {
		return eventPhotoUrl;
	}

	public void setEventPhotoUrl(String eventPhotoUrl) {
		this.eventPhotoUrl = eventPhotoUrl;
	}

	public String getEventDescCat() {
		return eventDescCat;
	}

	public void setEventDescCat(String eventDescCat) {
		this.eventDescCat = eventDescCat;
	}

	public long getEventStartTime() {
		return eventStartTime;
	}

	public void setEventStartTime(long eventStartTime) {
		this.eventStartTime = eventStartTime;
	}

	public long getEventEndTime() {
		return eventEndTime;
	}

	public void setEventEndTime(long eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public long getEventCreateTime() {
		return eventCreateTime;
	}

	public void setEventCreateTime(long eventCreateTime) {
		this.eventCreateTime = eventCreateTime;
	}

	public int getEventRanking() {
		return eventRanking;
	}

	public void setEventRanking(int eventRanking) {
		this.eventRanking = eventRanking;
	}

	public String getEventRankinfo() {
		return eventRankinfo;
	}

	public void setEventRankinfo(String eventRankinfo) {
		this.eventRankinfo = eventRankinfo;
	}

	/**
	 * The getter and the field share the name isEventFinished. Bean introspection sees this getter
	 * as a property named eventFinished.
	 */
	public boolean isEventFinished() {
		return isEventFinished;
	}

	public void setEventFinished(boolean isEventFinished) {
		this.isEventFinished = isEventFinished;
	}

	/**
	 * The boolean getter is named isEventStatus, so bean introspection reports a property named
	 * eventStatus.
	 */
	public boolean isEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(boolean eventStatus) {
		this.eventStatus = eventStatus;
	}

	/**
	 * Compare the result against STATUS_RECOMMEND_YES and STATUS_RECOMMEND_NO rather than against
	 * literal numbers.
	 */
	public int getEventRecommendStatus() {
		return eventRecommendStatus;
	}

	public void setEventRecommendStatus(int eventRecommendStatus) {
		this.eventRecommendStatus = eventRecommendStatus;
	}
}
