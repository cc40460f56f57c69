package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A time interval of a corporate calendar. The app receives the list with the calendar and reads
 * nothing from it.
 */
@XmlRootElement
public class CalendarTimeIntervalBean {
}
