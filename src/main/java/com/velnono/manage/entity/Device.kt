package com.velnono.manage.entity

/**
 * A house facility: its icon, its name and whether the house has it ("1") or not ("0").
 */
class Device(val res: Int, val name: String, var checked: String = "0")
