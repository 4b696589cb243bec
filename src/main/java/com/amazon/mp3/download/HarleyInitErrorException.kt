package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.StorageInitError

/**  This class denotes exceptions related to harley storage initialization failure */
class HarleyInitErrorException(message: String?, val storageInitError: StorageInitError) : RuntimeException(message) {}
