/*
 * Immutable record of one active purchase: product id, purchase token and purchase time.
 */
package com.fenrarel.galleryprotector.utils

import androidx.annotation.Keep

@Keep
data class ActivePurchaseInfo(val sku: String, val purchaseToken: String, val purchaseTime: Long)
