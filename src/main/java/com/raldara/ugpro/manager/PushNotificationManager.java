/*
 * Declares no members, so an instance has only Object's behaviour.
 */
package com.raldara.ugpro.manager;

public class PushNotificationManager {
}
