/*
 * Stand-in for UPSNotificationMessage of vivo push. Not the real package: it is served by no
 * registry here and needs vivo's push service on a vivo device. The type the app's
 * ImVivoPushMessageReceiver receives; it reads no field of it.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
}
