/*
 * Holds one shared string constant: a comma followed by a single space.
 */
package com.pribelia.lite.define

object CharacterDefine {
    const val ESCAPE_MEMBER_IN_GROUP_NAME: String = ", "
}
