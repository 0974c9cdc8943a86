/*
 * Callbacks for a profile's gender checkbox and birthday setting.
 */
package com.belroto.meb.setting

import unnamed.UserProfile

interface IOptionalUserProfile {
    fun onClickCheckBoxGender(profile: UserProfile)
    fun onClickSetBirthday()
}
