/*
 * Describes a corporation calendar: an ID, a name, a default flag and the calendar definitions it
 * contains. It is usable with both Java serialization and JAXB. The definitions field starts as an
 * empty list and its setter replaces null with a new empty list, so getCalendarDefinitions never
 * returns null.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CorporationCalendarBean implements Serializable {


    private static final long serialVersionUID = 1L;
    private Integer corporationCalendarID;
    private String corporationCalendarName;
    /**
     * A boxed Boolean, so it has three states; it stays null until set, and code that unboxes it
     * then throws NullPointerException.
     */
    private Boolean isDefault;
    private Collection<CalendarDefinitionBean> calendarDefinitions = new ArrayList<CalendarDefinitionBean>();
    
    public CorporationCalendarBean() {
    }
    
    public Integer getCorporationCalendarID() {
        return this.corporationCalendarID;
    }
    
    public void setCorporationCalendarID(Integer corporationCalendarID) {
        this.corporationCalendarID = corporationCalendarID;
    }
    
    /**
     * Returns the stored collection itself, so a caller's additions change this bean.
     */
    public Collection<CalendarDefinitionBean> getCalendarDefinitions() {
        return this.calendarDefinitions;
    }
    
    public void setCalendarDefinitions(Collection<CalendarDefinitionBean> calendarDefinitions) {
        if(calendarDefinitions == null){
            this.calendarDefinitions = new ArrayList<CalendarDefinitionBean>();
        }else{
            this.calendarDefinitions = calendarDefinitions;
        }
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getCorporationCalendarName() {
        return corporationCalendarName;
    }

    public void setCorporationCalendarName(String corporationCalendarName) {
        this.corporationCalendarName = corporationCalendarName;
    }

    @Override
    public String toString() {
        return "CorporationCalendar [corporationCalendarID=" + corporationCalendarID + ", calendarDefinitions=" + calendarDefinitions
                + ", isDefault=" + isDefault + ", corporationCalendarName=" + corporationCalendarName + "]";
    }

}
