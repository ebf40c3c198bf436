/*
 * Declares an empty class with no fields or methods.
 */
package com.renmelin.ailing.sline.model.eventBus;

public class PhoneModel {
}
