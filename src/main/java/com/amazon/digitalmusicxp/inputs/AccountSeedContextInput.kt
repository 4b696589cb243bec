/*
 * Carries content type, sort order and metrics context; all three are nullable but have no
 * defaults, so each must be passed.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.AccountContentSortOrderEnum
import com.amazon.digitalmusicxp.enums.AccountContentTypeEnum

data class AccountSeedContextInput(
  val contentType: AccountContentTypeEnum?,
  val sortOrder: AccountContentSortOrderEnum?,
  val metricsContext: MetricsContextInput?
)
