/*
 * Holds one calendar definition: a name and ID, a set of weekdays and a collection of time
 * intervals, usable with both Java serialization and JAXB. The nested DayOfWeek enum numbers the
 * days Monday=1 through Sunday=7 and turns a number back into a constant. Callers replace the
 * intervals and days through the setters. The interval field starts as an empty list and its
 * setter turns null into a new empty list, so getCalendarTimeIntervals never returns null.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CalendarDefinitionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer calendarDefinitionID;
    private String calendarDefinitionName;
    /**
     * Starts empty rather than null so callers can add intervals at once. The getter returns this
     * same collection, so changes made through it show up in the bean.
     */
    private Collection<CalendarTimeIntervalBean> calendarTimeIntervals = new ArrayList<CalendarTimeIntervalBean>();
    /**
     * A Set keeps each day at most once; adding MONDAY twice leaves one entry.
     */
    private Set<DayOfWeek> selectedDays = new HashSet<DayOfWeek>();

    public enum DayOfWeek {
        MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7);

        private int index;

        private DayOfWeek(int index) {
            this.index = index;
        }

        /**
         * Maps 1..6 to MONDAY..SATURDAY by an explicit switch rather than by reading the stored
         * index, so each number here must stay in step with the constructor arguments above.
         */
        public static DayOfWeek getDayOfWeek(int index) {
            DayOfWeek ret;
            switch (index) {
            case 1:
                ret = MONDAY;
                break;
            case 2:
                ret = TUESDAY;
                break;
            case 3:
                ret = WEDNESDAY;
                break;
            case 4:
                ret = THURSDAY;
                break;
            case 5:
                ret = FRIDAY;
                break;
            case 6:
                ret = SATURDAY;
                break;
            // Every other value falls here, not just 7: getDayOfWeek(0), getDayOfWeek(8) and
            // getDayOfWeek(-1) all return SUNDAY, and no exception is ever thrown.
            default:
                ret = SUNDAY;
                break;
            }
            return ret;
        }
    }

    public CalendarDefinitionBean() {
    }

    public Integer getCalendarDefinitionID() {
        return this.calendarDefinitionID;
    }

    public void setCalendarDefinitionID(Integer calendarDefinitionID) {
        this.calendarDefinitionID = calendarDefinitionID;
    }

    public String getCalendarDefinitionName() {
        return calendarDefinitionName;
    }

    public void setCalendarDefinitionName(String calendarDefinitionName) {
        this.calendarDefinitionName = calendarDefinitionName;
    }

    public Collection<CalendarTimeIntervalBean> getCalendarTimeIntervals() {
        return this.calendarTimeIntervals;
    }

    /**
     * A null argument is replaced with a fresh empty list; any other collection is kept as given,
     * not copied.
     */
    public void setCalendarTimeIntervals(Collection<CalendarTimeIntervalBean> calendarEntities) {
        if (calendarEntities == null) {
            this.calendarTimeIntervals = new ArrayList<CalendarTimeIntervalBean>();
        } else {
            this.calendarTimeIntervals = calendarEntities;
        }
    }

    public Set<DayOfWeek> getSelectedDays() {
        return selectedDays;
    }

    /**
     * Stores the argument as given, so passing null makes getSelectedDays return null afterwards.
     */
    public void setSelectedDays(Set<DayOfWeek> selectedDays) {
        this.selectedDays = selectedDays;
    }

    @Override
    public String toString() {
        return "CalendarDefinitionBean [calendarDefinitionID=" + calendarDefinitionID + ", calendarDefinitionName=" + calendarDefinitionName
                + ", calendarTimeIntervals=" + calendarTimeIntervals + ", selectedDays=" + selectedDays + "]";
    }

}
