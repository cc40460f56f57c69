package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A parameter of a global service. The app receives the list with the service and reads nothing
 * from it.
 */
@XmlRootElement
public class GlobalServiceParametersMBean {
}
