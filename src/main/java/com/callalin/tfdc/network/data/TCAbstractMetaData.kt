/*
 * Declares an abstract base class that implements TCMetaData and adds no members.
 */
package com.callalin.tfdc.network.data

abstract class TCAbstractMetaData: TCMetaData
