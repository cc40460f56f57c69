package com.garnovan.easytaxi.datamodel;

/**
 * Server-side entity that the client beans name in their @EntityClassMapping. The app never
 * creates or reads one; only the class is needed.
 */
public class OrderRequest {
}
