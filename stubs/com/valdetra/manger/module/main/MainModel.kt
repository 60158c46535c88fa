// Stand-in for the car service's main module (com.valdetra.manger); the launcher calls none of it.
package com.valdetra.manger.module.main

class MainModel
