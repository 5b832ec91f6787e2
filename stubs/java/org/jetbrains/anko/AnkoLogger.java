/*
 * Stand-in for org.jetbrains.anko.AnkoLogger: org.jetbrains.anko is not served here.
 * UpiAppList.kt only names this interface (its UpiPaymentFragment implements it and logs nothing),
 * so no member is needed.
 */
package org.jetbrains.anko;

/**
 * The real AnkoLogger declares loggerTag.
 */
public interface AnkoLogger {
}
