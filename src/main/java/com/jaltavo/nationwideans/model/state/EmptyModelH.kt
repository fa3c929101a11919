/*
 * Declares EmptyModelH, a member-less class with only the default constructor.
 */
package com.jaltavo.nationwideans.model.state

class EmptyModelH
