package com.velnono.manage.constant

object Constant {

    const val PROJECT_NAME = "SDNews"
    const val CODE_PROJECT = "SD"
    const val CODE_KEY = "mocham"

    /**
     * The fallbacks of MyApplication.getMetaData when the manifest names no channel.
     */
    const val URL_XM = "sampleuser"
    const val URL_XM1 = "http://mock.example/app/mock/000000/example/sampleuser"

}
