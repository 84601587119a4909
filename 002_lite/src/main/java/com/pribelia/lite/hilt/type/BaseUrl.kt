/*
 * Runtime-retained qualifier that tells this binding apart from others of its type.
 */
package com.pribelia.lite.hilt.type

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl
