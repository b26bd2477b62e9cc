/*
 * Mutable list item holding an optional title, optional icon id and a selection flag.
 */
package libm.cameraapp.main.data

data class PirDataBean(var title:String?=null, var isSelect:Boolean=false, var icon:Int?=null) {
}
