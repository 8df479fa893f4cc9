package com.galnovex.gtmc.service.entity;

/**
 * A car of the logged-in user (an element of UserInfo's car list).
 */
public class CarInfo {
}
