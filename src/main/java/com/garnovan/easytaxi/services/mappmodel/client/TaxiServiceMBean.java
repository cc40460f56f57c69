/*
 * Bundles one global service bean with a list of per-area service beans into a single JAXB root
 * element.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TaxiServiceMBean {

 private GlobalServiceMBean 	globalService;
 private List<AreaServiceMBean> areaServiceList;

 /**
  * No-argument form used by JAXB; both fields stay null until set, so getAreaServiceList may
  * return null.
  */
 public TaxiServiceMBean() {}

 /**
  * Stores the given list reference as it is.
  */
 public TaxiServiceMBean(GlobalServiceMBean globalService, List<AreaServiceMBean> areaServiceList) {
 this.globalService = globalService;
 this.areaServiceList = areaServiceList;
 }

 public GlobalServiceMBean getGlobalService() {
return globalService;
 }

 public void setGlobalService(GlobalServiceMBean globalService) {
this.globalService = globalService;
 }

 public List<AreaServiceMBean> getAreaServiceList() {
return areaServiceList;
 }

 public void setAreaServiceList(List<AreaServiceMBean> areaServiceList) {
this.areaServiceList = areaServiceList;
 }

 @Override
 public String toString() {
 return "TaxiServiceMBean [globalService=" + globalService + ", areaServiceList=" + areaServiceList + "]";
 }
}
