/*
 * Holds one text string in a private var that this class never exposes.
 */
package com.jaltavo.nationwideans.model.state

class TextHolder(private var text: String)
