/*
 * A second activity class with all of PandaWebActivity's behaviour and none of its own.
 */
package com.lib.panda

class PandaWeb2Activity : PandaWebActivity()
