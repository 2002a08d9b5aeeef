/*
 * Binds one meta node list item from the game's meta node data and the player's own node data,
 * setting visibility, alpha, grade, image and socket. initNodeView does its work inside the
 * owner's lifecycleScope, so the work is cancelled with that lifecycle. Hole nodes branch on
 * whether the player's hole is open and whether it holds a valid item. Other nodes show the grade
 * and image, and are dimmed when the player has no node data.
 */
package com.callalin.tfdc.util

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.callalin.platform.ui.auth.iiv.AuthResultCallback
import com.callalin.platform.ui.community.CommunityActionHandler
import com.callalin.tfdc.activity.ActivityCallbackDispatcher
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding
import com.callalin.tfdc.network.data.TCArcheNodeType
import com.callalin.tfdc.network.data.TCGameMetaNodeData
import com.callalin.tfdc.network.data.TCNodeData
import kotlinx.coroutines.launch

object TCNodeViewUtil {

    /**
     * Gives full opacity to active views and 0.3 to inactive ones; any exception while setting
     * alpha is swallowed.
     */
    fun setViewAlpha(view: View, isActive: Boolean) {
        runCatching {
            val alpha = when(isActive) {
                true -> 1f
                false -> 0.3f
            }
            view.alpha = alpha
        }.onFailure {
        }
    }

    fun initNodeView(
        context: Context,
        owner: LifecycleOwner, viewBinding: ListitemMetaNodeBinding, myNodeData: TCNodeData?, metaNodeData: TCGameMetaNodeData?, isOpen: Boolean
    ) {
        owner.lifecycleScope.launch {
            val nodeView = viewBinding.root
            when(metaNodeData) {
                null -> {
                    // INVISIBLE rather than GONE keeps the item's space in the layout while hiding
                    // it.
                    nodeView.visibility = View.INVISIBLE
                    setViewAlpha(nodeView, false)
                }
                else -> {
                    NXLog.debug("##### nodeView : ${metaNodeData?.metaProperty?.getGrade()}")

                    nodeView.visibility = View.VISIBLE
                    // Both helpers are reused across branches: imgView takes an image URL or null
                    // plus the open-hole flag, and grade takes a grade or null.
                    val imgView = AuthResultCallback(viewBinding, context, 4)
                    val grade = ActivityCallbackDispatcher(2, viewBinding, isOpen)

                    when(metaNodeData.getArcheNodeType()) {
                        TCArcheNodeType.HOLE -> {
                            // Each flag is false when myNodeData or its holeInfo is null, so a
                            // missing player node is treated as a closed, inactive hole.
                            val isActive = myNodeData?.holeInfo?.isActive() == true
                            val isOpenHole = myNodeData?.holeInfo?.isOpen() == true

                            setViewAlpha(nodeView, isActive)

                            val socket = CommunityActionHandler(viewBinding, context, 4)

                            when {
                                isOpenHole -> {
                                    // For an open hole the grade helper is called with null, and
                                    // the image and socket come from the hole's contents.
                                    grade.invoke(null)

                                    viewBinding.imageSocket.visibility = View.VISIBLE

                                    when {
                                        myNodeData?.hasValidHole == true -> {
                                            // When the hole holds a valid item, getHoldeNodeItem
                                            // passes it to a MetaNodeItemHandler that has all the
                                            // helpers and the meta data.
                                            myNodeData.getHoldeNodeItem(
                                                MetaNodeItemHandler(grade, imgView, isOpenHole, viewBinding, socket, metaNodeData)::invoke
                                            )
                                        }
                                        else -> {
                                            // With no valid item, the open hole shows the meta
                                            // node's own image, and its socket type is reported
                                            // with code 0.
                                            imgView.invoke(metaNodeData.imageUrl, isOpenHole)

                                            TCGameMetaNodeData.getSocketType(
                                                metaNodeData,
                                                MetaNodeSocketCallback(socket, 0)::invoke
                                            )
                                        }
                                    }
                                }
                                else -> {
                                    // A closed hole reports its socket type with code 1, shows the
                                    // meta grade and calls imgView with a null image.
                                    TCGameMetaNodeData.getSocketType(
                                        metaNodeData,
                                        MetaNodeSocketCallback(socket, 1)::invoke
                                    )

                                    grade.invoke(metaNodeData?.metaProperty?.getGrade())
                                    imgView.invoke(null, isOpenHole)
                                }
                            }
                        }
                        else -> {
                            // Non-hole nodes are fully opaque only when the player has node data,
                            // and they always pass true as the image flag.
                            setViewAlpha(nodeView, myNodeData != null)

                            grade.invoke(metaNodeData?.metaProperty?.getGrade())

                            imgView.invoke(metaNodeData.imageUrl, true)
                        }
                    }
                    // The hole overlay is visible only for HOLE nodes and is GONE for every other
                    // type.
                    viewBinding.viewHole.visibility = when(metaNodeData.getArcheNodeType() == TCArcheNodeType.HOLE) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            }
        }
    }

}
