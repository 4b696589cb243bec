/*
 * Abstract base type with no members, usable only through subclasses.
 */
package com.amazon.digitalmusicxp.types

abstract class BasicQueueSeed
