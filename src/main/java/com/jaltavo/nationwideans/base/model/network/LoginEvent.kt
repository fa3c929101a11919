/*
 * Empty class with no fields or methods; only its type tells instances apart.
 */
package com.jaltavo.nationwideans.base.model.network

class LoginEvent
