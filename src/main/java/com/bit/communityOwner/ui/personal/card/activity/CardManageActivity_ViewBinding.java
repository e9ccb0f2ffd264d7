/*
 * ButterKnife-style binder: the constructor assigns lvCardList from the inflated view, and unbind
 * clears it.
 */
package com.bit.communityOwner.ui.personal.card.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.SlideDeleteListView;

public class CardManageActivity_ViewBinding implements Unbinder {
  private CardManageActivity target;

  public CardManageActivity_ViewBinding(CardManageActivity target, View source) {
    this.target = target;

    target.lvCardList = Utils.findRequiredViewAsType(source, R.id.lv_card_list, "field 'lvCardList'", SlideDeleteListView.class);
  }

  @Override
  public void unbind() {
    CardManageActivity target = this.target;
    // unbind works once; a second call throws IllegalStateException because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCardList = null;
  }
}
