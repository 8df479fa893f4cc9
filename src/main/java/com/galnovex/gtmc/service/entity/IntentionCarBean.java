/*
 * Declares an empty class with no fields or methods.
 */
package com.galnovex.gtmc.service.entity;

public class IntentionCarBean {

}
