/*
 * Carries the state of one taxi order back to a client as a JAXB root element: order identity and
 * state, the client's three free codes, the assigned driver and car, timing, price, tip choices
 * and contact details. Every field is reached only through a plain getter and setter pair, which
 * is what JAXB's default property access binds. The class holds no logic beyond the fixed defaults
 * of the three tips and a toString for logging. The two nested beans, DriverInfoBean and
 * OrderRequestBean, carry field-mapping annotations tying them to fields of the ServiceOrder
 * entity named on the class.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.datamodel.ServiceOrder;
import com.garnovan.easytaxi.tools.EntityClassMapping;
import com.garnovan.easytaxi.tools.EntityFieldMapping;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * EntityClassMapping names ServiceOrder as the entity this bean corresponds to. The field-level
 * EntityFieldMapping annotations below give the entity field names for the two nested beans:
 * taxiDriver and request.
 */
@EntityClassMapping(clazz=ServiceOrder.class)
@XmlRootElement
public class OrderResponseBean {
    private Integer				orderID;              // Order reference number
    private String 				orderState;           // Current state of the order
    private String				clientCode1;   // Client defined code 1
    private String				clientCode2;   // Client defined code 2
    private String				clientCode3;   // Client defined code 3
    /**
     * Mapped to the entity field taxiDriver rather than to a field named driverInfo.
     */
    @EntityFieldMapping(field="taxiDriver")
    private DriverInfoBean driverInfo;         // Info about the allocated driver
    private Integer				eta;                  // Estimated arrival time
    private Integer				driverDelayReason;          // A code to identify a delay
    private Integer				driverDelayMinutes;         // Delay minutes for a driver
    @EntityFieldMapping(field="request")
    private OrderRequestBean 	request;              // Request Object
    /**
     * Boxed Long, so the price reads null until one is set, unlike the primitive tip fields below.
     */
    private Long 				price;                // Price of the order
    private int 				tip1 = 3;              // The default value for tip rate.
    /**
     * Together with tip1, these give the defaults 3, 5 and 10. An instance built through the
     * no-argument constructor, as JAXB does when reading, keeps them unless a setter replaces
     * them. Being int, they never read as null.
     */
    private int 				tip2 = 5;
    private int				    tip3 = 10;
    private String 				note;                 // The note attached to the order
    private Date				serviceDispatchedTime;  // The time when the offer has been sent to the driver.
    private String 				driverCapabilities;   // The list of capabilities which are required by customer
    /**
     * Primitive long, so it reads 0 until setAtaDiff is called, not null like the Integer timing
     * fields above.
     */
    private long				ataDiff;
    private String 				phone;
    /**
     * Boxed Integer that stays null when no service area has been set.
     */
    private Integer				serviceAreaID;
    private CarInfoBean            car;
	private String 				orderTrackingLink;
    public OrderRequestBean getRequest() {
        return request;
    }
    public void setRequest(OrderRequestBean request) {
        this.request = request;
    }
    public DriverInfoBean getDriverInfo() {
        return driverInfo;
    }
    public void setDriverInfo(DriverInfoBean driverInfo) {
        this.driverInfo = driverInfo;
    }
    public Integer getEta() {
        return eta;
    }
    public void setEta(Integer eta) {
        this.eta = eta;
    }
    public Integer getDriverDelayReason() {
        return driverDelayReason;
    }
    public void setDriverDelayReason(Integer driverDelayReason) {
        this.driverDelayReason = driverDelayReason;
    }
    public Integer getDriverDelayMinutes() {
        return driverDelayMinutes;
    }
    public void setDriverDelayMinutes(Integer driverDelayMinutes) {
        this.driverDelayMinutes = driverDelayMinutes;
    }
    public Integer getOrderID() {
        return orderID;
    }
    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }
    public String getOrderState() {
        return orderState;
    }
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
    public String getClientCode1() {
        return clientCode1;
    }
    public void setClientCode1(String clientCode1) {
        this.clientCode1 = clientCode1;
    }
    public String getClientCode2() {
        return clientCode2;
    }
    public void setClientCode2(String clientCode2) {
        this.clientCode2 = clientCode2;
    }
    public String getClientCode3() {
        return clientCode3;
    }
    public void setClientCode3(String clientCode3) {
        this.clientCode3 = clientCode3;
    }
    public Long getPrice() {
        return price;
    }
    public void setPrice(Long price) {
        this.price = price;
    }
    public int getTip1() {
        return tip1;
    }
    public void setTip1(int tip1) {
        this.tip1 = tip1;
    }
    public int getTip2() {
        return tip2;
    }
    public void setTip2(int tip2) {
        this.tip2 = tip2;
    }
    public int getTip3() {
        return tip3;
    }
    public void setTip3(int tip3) {
        this.tip3 = tip3;
    }
    public CarInfoBean getCar() {
        return car;
    }
    public void setCar(CarInfoBean car) {
        this.car = car;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public Date getServiceDispatchedTime() {
        return serviceDispatchedTime;
    }
    public void setServiceDispatchedTime(Date serviceDispatchedTime) {
        this.serviceDispatchedTime = serviceDispatchedTime;
    }
    public String getDriverCapabilities() {
        return driverCapabilities;
    }
    public void setDriverCapabilities(String driverCapabilities) {
        this.driverCapabilities = driverCapabilities;
    }
    public long getAtaDiff() {
        return ataDiff;
    }
    public void setAtaDiff(long ataDiff) {
        this.ataDiff = ataDiff;
    }
    public String getPhone() {
        return phone;
    }
    /**
     * The parameter is named phoneNumber, but it fills the phone property, which is what the
     * getter and JAXB expose.
     */
    public void setPhone(String phoneNumber) {
        this.phone = phoneNumber;
    }

    public Integer getServiceAreaID() {
        return serviceAreaID;
    }

    public void setServiceAreaID(Integer serviceAreaID) {
        this.serviceAreaID = serviceAreaID;
    }


	public String getOrderTrackingLink() {
		return orderTrackingLink;
	}

	public void setOrderTrackingLink(String orderTrackingLink) {
		this.orderTrackingLink = orderTrackingLink;
	}

	/**
	 * Lists every field for logging, with nested beans printed through their own toString. The
	 * tracking link appears under the label orderTrackingID.
	 */
	@Override
	public String toString() {
		return "OrderResponseBean [orderID=" + orderID + ", orderState=" + orderState + ", request=" + request + ", driverInfo="
				+ driverInfo + ", eta=" + eta + ", driverDelayReason=" + driverDelayReason + ", driverDelayMinutes="
				+ driverDelayMinutes + ", price=" + price + ", clientCode1=" + clientCode1 + ", clientCode2=" + clientCode2
				+ ", clientCode3=" + clientCode3 + ", tip1=" + tip1 + ", tip2=" + tip2 + ", tip3=" + tip3 + ", note=" + note
				+ ", driverCapabilities=" + driverCapabilities + ", serviceAreaID=" + serviceAreaID + ", phone=" + phone
				+ ", serviceDispatchedTime=" + serviceDispatchedTime + ", ataDiff=" + ataDiff + ", orderTrackingID=" + orderTrackingLink
						+ ", car=" + car + "]";
	}
}
