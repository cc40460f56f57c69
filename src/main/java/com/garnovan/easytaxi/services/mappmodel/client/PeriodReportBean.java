package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The monthly or annual report. The app has no screen for it and reads nothing from it.
 */
@XmlRootElement
public class PeriodReportBean {
}
