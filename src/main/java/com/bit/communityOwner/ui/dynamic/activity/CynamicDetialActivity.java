/*
 * Shows one community moment in detail: a header with the author, text, photos and praise avatars
 * sits above a paged comment list, with an input bar to comment or reply. The moment comes either
 * as a serialized extra or is fetched by id through loadMoment. Once it is known, loadComments and
 * loadPraises run, and the first successful praise load builds the header through bindHeadView.
 * Praise, comment, reply and delete actions go through CommunityMomentApi, whose callbacks reload
 * data and call setPositionResult so the caller learns which list position changed. The header
 * view fields (praiseCountView and the avatars) stay null until bindHeadView has run.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.AnswerComment;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.communityOwner.widget.views.ExpandableTextView;
import com.bit.communityOwner.widget.xlistview.XListView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import app.community.moment.CommentAdapter;
import app.community.moment.PhotoGridAdapter;
import app.community.moment2.CommunityMomentApi;
import app.shop2.DateUtil;
import app.common.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CynamicDetialActivity extends BaseTextSizeActivity {

	private XListView listView;
	private CommentAdapter commentAdapter;

	private TextView praiseCountView;
	private CircleImageView avatar1, avatar2, avatar3;

	/**
	 * isFirstPage decides whether the next comment response replaces the adapter contents or is
	 * appended to them. hasMore is recomputed from the size of each comment page. Both start true,
	 * so the first load replaces the list.
	 */
	private boolean hasMore = true, isFirstPage = true;
	private LinearLayout inputLayout, contentLayout;
	private EditText commentInput;
	private TextView sendView;
	private CommutityCynamicBean cynamicBean;
	/**
	 * The comment being answered; null means the next send is a top-level comment on the moment.
	 * Tapping another user's comment sets it, and a successful send clears it.
	 */
	private CommentBean replyTarget;

	/**
	 * Created lazily and shared by the comment menu and the moment menu.
	 */
	private ConfirmDialog dialog;

	/**
	 * Used only when no bean extra was passed; position defaults to 0 and is echoed back in every
	 * result intent.
	 */
	private String momentId;
	private int position;
	private CommunityMomentApi momentApi;

	/**
	 * Null until bindHeadView first inflates it; loadPraises uses that null to build the header
	 * only once.
	 */
	private View headView;

	@Override
	protected void initViewData(Bundle savedInstanceState) {
		// initView must run first because the listeners are attached to the list, input and
		// adapter it creates.
		initView();
		initListeners();
	}

	/**
	 * Only code 1 acts. Resetting isFirstPage makes the reload replace the list instead of
	 * appending to it.
	 */
	private void onDeleteComment(int code) {
		if (code == 1) {
			ToastUtils.showToast("删除成功");
			isFirstPage = true;
			setPositionResult();
			loadComments("");
		}
	}

	/**
	 * Only option 0 of the more-dialog acts: the owner deletes the moment, and anyone else is sent
	 * to JuBaoActivity with the whole bean.
	 */
	private void onMomentMenuResult(boolean isHost, int code) {
		if (code == 0) {
			if (isHost) {
				momentApi.deleteMoment(cynamicBean.getId(), this::onDeleteMomentResult);
			} else {
				Intent intent = new Intent(this, JuBaoActivity.class);
				intent.putExtra("commutityCynamicBean", cynamicBean);
				startActivity(intent);
			}
		}
	}

	/**
	 * Because the adapter is cleared before the reload, the list comes out the same whether
	 * isFirstPage routes the response to setList or addList. Code 3 hides the content and input,
	 * as for a moment that can no longer be shown; other codes do nothing.
	 */
	private void onCommentResult(int code, AnswerComment comment) {
		if (code == 1) {
			replyTarget = null;
			setPositionResult();
			commentAdapter.clear();
			loadComments("");
			commentInput.setText("");
			commentInput.setHint("我来说两句");
			AppUtil.forceHideKeyboard(this, listView);
		} else if (code == 3) {
			showNoDateViewVisiable();
			rl_title_right.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			setPositionResult();
		}
	}

	/**
	 * Same outcomes as onCommentResult; only the position of setPositionResult differs.
	 */
	private void onReplyResult(int code, AnswerComment comment) {
		if (code == 1) {
			replyTarget = null;
			commentAdapter.clear();
			loadComments("");
			commentInput.setText("");
			commentInput.setHint("我来说两句");
			AppUtil.forceHideKeyboard(this, listView);
			setPositionResult();
		} else if (code == 3) {
			showNoDateViewVisiable();
			rl_title_right.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			setPositionResult();
		}
	}

	private void initListeners() {
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text still selects the send view; onSendClick trims and rejects
				// it.
				if (s.toString().length() > 0)
					sendView.setSelected(true);
				else
					sendView.setSelected(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onLoadMore() {
				// Marks the next response to be appended rather than replacing the list.
				isFirstPage = false;
				if (hasMore) {
					// nextStartAt is the adapter's paging cursor. With an empty adapter or a
					// cursor of 0 or less, no request is made.
					if (commentAdapter.getCount() > 0 && commentAdapter.nextStartAt > 0) {
						loadComments(commentAdapter.nextStartAt + "");
					}
				} else {
					listView.stopLoadMore();
				}
			}

			@Override
			public void onRefresh() {
				// A pull-down always restarts the comments from the first page and also refreshes
				// the praise avatars and count.
				isFirstPage = true;
				loadComments("");
				loadPraises();
			}
		});

		commentAdapter.setCommentItemListener(new CommentAdapter.CommentItemListener() {
			@Override
			public void onMoreClick(int position, CommentBean commentBean, View view1) {
				if (dialog == null) {
					dialog = new ConfirmDialog();
				}
				showCommentMenu(commentBean, view1);
			}

			@Override
			public void onItemClick(int position, CommentBean commentBean, View view1) {
				// Tapping your own comment clears any reply target, so the next send is a
				// top-level comment. Tapping someone else's comment focuses the input and puts
				// their name in the hint.
				if (commentBean.getCreatorId().equals(BaseApplication.getUid())) {
					replyTarget = null;
				} else {
					replyTarget = commentBean;
					AppUtil.autoOnActive(commentInput);
					commentInput.setHint("回复" + commentBean.getCreatorName());
				}
			}
		});

	}

	private void showCommentMenu(CommentBean commentBean, View view1) {
		// The owner of the comment gets a delete confirmation; anyone else gets a report
		// confirmation.
		boolean isHost = commentBean.getCreatorId().equals(BaseApplication.getUid());
		if (dialog == null) {
			dialog = new ConfirmDialog();
		}
		dialog.showConfirmDialog(this, "", isHost ? "您确定要删除吗？" : "您确定要举报吗", "取消", "确定", btnType -> {
			handleMenuResult(isHost, commentBean, btnType);
		});

	}

	private void handleMenuResult(boolean isHost, CommentBean commentBean, int btnType) {
		// Only button type 1 acts; any other button just closes the dialog.
		if (btnType == 1) {
			if (isHost) {
				momentApi.deleteComment(commentBean.getId(), this::onDeleteComment);
			} else {
				Intent intent = new Intent(this, JuBaoActivity.class);
				intent.putExtra("commentBean", commentBean);
				startActivity(intent);
			}
		}

	}

	/**
	 * The count is changed locally first for instant feedback. For example, a praiseNum of 4
	 * becomes 3. loadPraises then rewrites the text from the bean's praiseNum.
	 */
	private void onCancelPraise(ImageView praiseIconView, int code) {
		if (code == 1) {
			setPositionResult();
			praiseIconView.setSelected(false);
			cynamicBean.setIsPraised(false);
			praiseCountView.setText((cynamicBean.getPraiseNum() - 1) + "");
			cynamicBean.setPraiseNum(cynamicBean.getPraiseNum() - 1);
			loadPraises();
		}
	}

	/**
	 * Mirror of onCancelPraise: a praiseNum of 4 is shown as 5 at once, and loadPraises then
	 * refreshes the avatars.
	 */
	private void onAddPraise(ImageView praiseIconView, int code) {
		if (code == 1) {
			setPositionResult();
			praiseIconView.setSelected(true);
			cynamicBean.setIsPraised(true);
			praiseCountView.setText((cynamicBean.getPraiseNum() + 1) + "");
			cynamicBean.setPraiseNum(cynamicBean.getPraiseNum() + 1);
			loadPraises();
		}
	}

	private void onPraiseClick(ImageView praiseIconView, View view1) {
		// The bean's isPraised flag picks the request, so each tap toggles. The flag only flips in
		// the handlers on code 1, so a failed call leaves the state unchanged.
		if (cynamicBean.getIsPraised()) {
			momentApi.cancelPraise(cynamicBean.getId(), code -> {
				onCancelPraise(praiseIconView, code);
			});
		} else {
			momentApi.addPraise(cynamicBean.getId(), code -> {
				onAddPraise(praiseIconView, code);
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cynamic_detial;
	}

	private void initView() {
		setCusTitleBar("动态详情", R.mipmap.icon_more_dongtai, this::onTitleRightClick);
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// More comments load only on an explicit pull-up, not automatically on reaching the end.
		listView.setAutoLoadEnable(false);
		inputLayout = (LinearLayout) findViewById(R.id.ll_input);
		commentInput = (EditText) findViewById(R.id.et_content);
		sendView = (TextView) findViewById(R.id.tv_send);
		TextView noDateText = (TextView) findViewById(R.id.tv_no_date);
		noDateText.setText("该动态已删除");
		contentLayout = (LinearLayout) findViewById(R.id.scroll_content);
		momentApi = new CommunityMomentApi(this);

		momentId = getIntent().getStringExtra("momentId");
		position = getIntent().getIntExtra("position", 0);
		cynamicBean = (CommutityCynamicBean) getIntent().getSerializableExtra("commutityCynamicBean");
		// Starts the header text collapsed; onCollapsedChanged keeps later toggles on the bean.
		if (cynamicBean != null)
			cynamicBean.setCollapsed(true);

		commentAdapter = new CommentAdapter(this);
		listView.setAdapter(commentAdapter);

		sendView.setOnClickListener(new ClickProxy(this::onSendClick));

		// A bean extra wins over momentId. Without one, loadMoment fetches the moment and then
		// decides whether to load comments and praises.
		if (cynamicBean != null) {
			loadComments("");
			loadPraises();
		} else {
			loadMoment(momentId);
		}

	}

	private void onDeleteMomentResult(int code) {
		if (code == 1) {
			// The result is set before finish so the caller receives the position to drop.
			setPositionResult();
			ToastUtils.showToast("删除成功");
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the praise row in the header is routed here; bindHeadView registers this activity
		// as its click listener.
		case R.id.ll_praise:
			Intent intent = new Intent(this, PraiseListActivity.class);
			intent.putExtra("commutityCynamicBean", cynamicBean);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void loadMoment(final String dynamicId) {
		String url = "/v1/mom/moment/" + dynamicId + "/detail";
		BaseMap baseMap = new BaseMap();
		// The no-network view appears only when no comments are shown yet; its retry repeats the
		// same fetch.
		baseMap.setNoNetParames(new com.bit.lib.util.nonet.ClickProxy() {
			@Override
			public void setNoNetView() {
				if (commentAdapter.getCount() == 0) {
					showNoNetViewVisiable(this);
				}
			}

			@Override
			public void onLoadDateClick() {
				loadMoment(dynamicId);
			}
		});
		BaseNetUtils.getInstance().get(url, baseMap, new DateCallBack<CommutityCynamicBean>() {

			@Override
			public void onSuccess(int flag, CommutityCynamicBean dataObject) {
				super.onSuccess(flag, dataObject);
				switch (flag) {
				case 1:
					break;
				case 2:
					showNoNetViewGone();
					cynamicBean = dataObject;
					if (cynamicBean != null)
						cynamicBean.setCollapsed(true);
					// Status 1 or 2 loads the comment and praise lists, and the header is built
					// later by the praise load. Status -3 or -2 hides the content. Any other
					// status binds the header straight away without loading either list.
					if (dataObject.getStatus() == 1 || dataObject.getStatus() == 2) {
						loadComments("");
						loadPraises();
					} else if (dataObject.getStatus() == -3 || dataObject.getStatus() == -2) {
						showNoDateViewVisiable();
						rl_title_right.setVisibility(View.INVISIBLE);
						contentLayout.setVisibility(View.GONE);
						inputLayout.setVisibility(View.GONE);
						setPositionResult();
					} else {
						bindHeadView();
					}
					break;
				case 5:
					// Server code 1320024 under flag 5 is handled the same way as status -3 or -2.
					if (getCode() == 1320024) {
						BitLogUtil.e("", "该动态已删除");
						showNoDateViewVisiable();
						rl_title_right.setVisibility(View.INVISIBLE);
						contentLayout.setVisibility(View.GONE);
						inputLayout.setVisibility(View.GONE);
						setPositionResult();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(int type, ServiceException exception) {
				super.onFailure(type, exception);
				// Only the error toast is shown here; the 1320024 check just logs and changes no
				// views.
				ToastUtils.showToast(getErrorMsg());
				if (getCode() == 1320024) {
					BitLogUtil.e("", "该动态已删除");
				}
			}

		});
	}

	/**
	 * 关闭刷新
	 */
	public void finishRefresh() {
		// Both indicators are stopped because the caller does not track whether a pull-up or a
		// pull-down started the request.
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	private void onCollapsedChanged(boolean isCollpased) {
		// Storing the state on the bean lets a later bindHeadView restore the same expanded or
		// collapsed text.
		cynamicBean.setCollapsed(isCollpased);
	}

	private void onTitleRightClick(View view) {
		showMomentMenu();
	}

	/**
	 * Used for a moment with one photo: the viewer opens at page 0 with every photo URL copied
	 * into an ArrayList extra.
	 */
	private void openImage(View view) {
		Intent intent = new Intent(this, ImageActivity.class);
		intent.putExtra("pagerPosition", 0);
		intent.putExtra("type", "1");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < cynamicBean.getPhotos().size(); i++) {
			list.add(cynamicBean.getPhotos().get(i));
		}
		intent.putStringArrayListExtra("imgUrls", list);
		startActivity(intent);
	}

	private void openImageFromGrid(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageActivity.class);
		// Here the parameter position is the tapped grid cell, which hides the field of the same
		// name; the viewer opens at that photo.
		intent.putExtra("pagerPosition", position);
		intent.putExtra("type", "1");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < cynamicBean.getPhotos().size(); i++) {
			list.add(cynamicBean.getPhotos().get(i));
		}
		intent.putStringArrayListExtra("imgUrls", list);
		startActivity(intent);
	}

	private void onSendClick(View view) {
		// Rejects input that is empty after trimming; sendComment sends the trimmed text.
		if (commentInput.getText().toString().trim().length() == 0) {
			ToastUtils.showToast("请输入要评论的内容！");
			return;
		}
		sendComment();
	}

	/**
	 * startAt is empty for the first page or the adapter's nextStartAt for later pages.
	 */
	private void loadComments(String startAt) {
		// With no moment loaded there is nothing to fetch, but the pull indicators are still
		// stopped so they do not spin.
		if (cynamicBean == null) {
			finishRefresh();
			return;
		}
		BaseMap baseMap = new BaseMap();
		baseMap.put("momentId", cynamicBean.getId());
		baseMap.put("momentType", cynamicBean.getType() + "");
		// The page size of 10 must match the threshold checked below for hasMore.
		baseMap.put("size", "10");
		baseMap.put("sort", "0");
		baseMap.put("startAt", startAt);
		baseMap.setNoNetParames(new com.bit.lib.util.nonet.ClickProxy() {
			@Override
			public void onLoadDateClick() {
				loadComments(startAt);
				loadPraises();
			}

			@Override
			public void setNoNetView() {
				if (commentAdapter.getCount() == 0) {
					showNoNetViewVisiable(this);
				}
			}
		});
		BaseNetUtils.getInstance().post("/v1/mom/comment/incremental-list", baseMap,
				new DateCallBack<List<CommentBean>>() {
					@Override
					public void onSuccess(int flag, List<CommentBean> dataObject) {
						super.onSuccess(flag, dataObject);
						switch (flag) {
						case 1:
							break;
						case 2:
							// isFirstPage picks between replacing the list and appending to it.
							// For example, after a pull-up it is false, so the 10 new items are
							// added below the existing ones.
							if (isFirstPage) {
								commentAdapter.clear();
								commentAdapter.setList(dataObject);
								commentAdapter.notifyDataSetChanged();
								listView.stopRefresh();
							} else {
								commentAdapter.addList(dataObject);
								commentAdapter.notifyDataSetChanged();
								listView.stopLoadMore();
							}
							// Only a full page keeps paging open. For example, 7 items set hasMore
							// to false; exactly 10 keeps it true, and an empty next page then
							// closes it.
							if (dataObject != null && dataObject.size() >= 10) {
								hasMore = true;
							} else {
								hasMore = false;
								listView.stopLoadMore();
							}
							break;
						// Flag 5 shows the no-data view but leaves the content and input layouts
						// as they are.
						case 5:
							rl_title_right.setVisibility(View.INVISIBLE);
							showNoDateViewVisiable();
							break;
						default:
							break;
						}
						// Runs for every flag, so the indicators always stop.
						finishRefresh();

					}

					@Override
					public void onFailure(int flag, ServiceException exception) {
						super.onFailure(flag, exception);
						// Every failure shows the no-data view; code 2010021 only adds a toast and
						// a log line.
						if (getCode() == 2010021) {
							ToastUtils.showToast("该动态已删除");
							BitLogUtil.e("", "该动态已删除");
						}
						rl_title_right.setVisibility(View.INVISIBLE);
						showNoDateViewVisiable();
						finishRefresh();
					}
				});
	}

	/**
	 * Always fetches the first 10 praisers (startAt null). Only the first three avatars are used;
	 * the count shown is the bean's praiseNum.
	 */
	private void loadPraises() {
		if (cynamicBean == null)
			return;
		BaseMap baseMap = new BaseMap();
		baseMap.put("momentId", cynamicBean.getId());
		baseMap.put("size", "10");
		baseMap.put("sort", "0");
		// A null startAt always requests the first page; praises are never paged here.
		baseMap.put("startAt", null);
		baseMap.setNoNetParames(new com.bit.lib.util.nonet.ClickProxy() {
			@Override
			public void onLoadDateClick() {
				// The retry reloads comments from the first page as well as praises.
				loadComments("");
				loadPraises();
			}

			@Override
			public void setNoNetView() {
				if (commentAdapter.getCount() == 0) {
					showNoNetViewVisiable(this);
				}
			}
		});
		BaseNetUtils.getInstance().post("/v1/mom/praise/incremental-list", baseMap,
				new DateCallBack<List<PraiseBean>>() {
					@Override
					public void onSuccess(int flag, List<PraiseBean> dataObject) {
						super.onSuccess(flag, dataObject);
						switch (flag) {
						case 1:
							break;
						case 2:
							// A successful praise load is what reveals the content and input. The
							// header is built only on the first success; later responses just
							// update the count and avatars.
							showNoNetViewGone();
							showNoDateViewGone();
							contentLayout.setVisibility(View.VISIBLE);
							inputLayout.setVisibility(View.VISIBLE);
							if (headView == null)
								bindHeadView();
							showPraiseAvatars(dataObject);
							break;
						default:
							break;
						}

					}

					@Override
					public void onFailure(int flag, ServiceException exception) {
						super.onFailure(flag, exception);
						ToastUtils.showToast(getErrorMsg());
						if (getCode() == 2010021) {
							ToastUtils.showToast("该动态已删除");
							BitLogUtil.e("", "该动态已删除");
						}
						// Any failure hides the moment and records a result, so the caller
						// refreshes the item.
						showNoDateViewVisiable();
						rl_title_right.setVisibility(View.INVISIBLE);
						contentLayout.setVisibility(View.GONE);
						inputLayout.setVisibility(View.GONE);
						setPositionResult();
					}
				});
	}

	private void showMomentMenu() {
		// The dialog is created even when the method returns without showing it because no moment
		// is loaded yet.
		if (dialog == null)
			dialog = new ConfirmDialog();
		if (cynamicBean == null)
			return;
		boolean isHost = cynamicBean.getCreatorId().equals(BaseApplication.getUid());
		dialog.showMoreDialog(this, isHost, i -> {
			onMomentMenuResult(isHost, i);
		});
	}

	private void sendComment() {
		// A top-level comment sends null as the first argument and uses the loaded moment's id. A
		// reply passes the target comment's creator id and the target's own momentId.
		if (replyTarget == null) {
			BitLogUtil.e("CynamicDetialActivity", "commentBean==null");
			momentApi.answerComment(null, commentInput.getText().toString().trim(), cynamicBean.getId(),
					(code, bean) -> onCommentResult(code, bean));
		} else {
			BitLogUtil.e("CynamicDetialActivity", "commentBean.getAnswerTo()==" + replyTarget.getAnswerTo());
			momentApi.answerComment(replyTarget.getCreatorId(), commentInput.getText().toString().trim(),
					replyTarget.getMomentId(), (code, bean) -> onReplyResult(code, bean));
		}
	}

	private void showPraiseAvatars(List<PraiseBean> praiseBeans) {
		// The number comes from the bean's praiseNum, not the list size; for example, a praiseNum
		// of 25 with 10 praisers returned still shows 25.
		praiseCountView.setText(cynamicBean.getPraiseNum() + "");
		// All three avatars are hidden first, then up to three are shown; for example, 5 praisers
		// show three avatars. A blank head image URL skips loading for that slot.
		avatar2.setVisibility(View.GONE);
		avatar3.setVisibility(View.GONE);
		avatar1.setVisibility(View.GONE);

		if (praiseBeans.size() > 0) {
			if (praiseBeans.size() == 1) {
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.GONE);
				avatar3.setVisibility(View.GONE);
				if (!StringUtils.isBlank(praiseBeans.get(0).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(0).getCreatorHeadImg(), avatar1);
			} else if (praiseBeans.size() == 2) {
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.VISIBLE);
				avatar3.setVisibility(View.GONE);

				avatar1.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(praiseBeans.get(0).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(0).getCreatorHeadImg(), avatar1);

				avatar2.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(praiseBeans.get(1).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(1).getCreatorHeadImg(), avatar2);
			} else if (praiseBeans.size() >= 3) {
				avatar1.setVisibility(View.VISIBLE);
				avatar2.setVisibility(View.VISIBLE);
				avatar3.setVisibility(View.VISIBLE);

				if (!StringUtils.isBlank(praiseBeans.get(0).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(0).getCreatorHeadImg(), avatar1);
				if (!StringUtils.isBlank(praiseBeans.get(1).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(1).getCreatorHeadImg(), avatar2);
				avatar3.setVisibility(View.VISIBLE);
				if (!StringUtils.isBlank(praiseBeans.get(2).getCreatorHeadImg()))
					GlideUtil.loadImageSmall(this, praiseBeans.get(2).getCreatorHeadImg(), avatar3);
			}

		}

	}

	private void setPositionResult() {
		// Result code 102 carries the list position; repeated calls just replace the pending
		// result, which reaches the caller when the activity finishes.
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(102, intent);
	}

	private void bindHeadView() {
		// Inflated and added as a list header only once; later calls rebind the same views with
		// the current bean.
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(R.layout.activity_cynamic_detial_head, null);
			listView.addHeaderView(headView);
		}

		CircleImageView avatarImageView = (CircleImageView) headView.findViewById(R.id.iv_pic);
		LinearLayout praiseLayout = (LinearLayout) headView.findViewById(R.id.ll_praise);
		LinearLayout itemPraiseLayout = (LinearLayout) headView.findViewById(R.id.ll_item_praise);

		TextView nameView = (TextView) headView.findViewById(R.id.tv_name);
		TextView createTimeView = (TextView) headView.findViewById(R.id.tv_price);
		ExpandableTextView contentView = (ExpandableTextView) headView.findViewById(R.id.tv_say);
		TextView stateView = (TextView) headView.findViewById(R.id.tv_state);
		GridView photoGrid = (GridView) headView.findViewById(R.id.gv_pic);
		RelativeLayout praiseCountLayout = (RelativeLayout) headView.findViewById(R.id.rl_love);
		RelativeLayout photoLayout = (RelativeLayout) headView.findViewById(R.id.rl_pic);
		ImageView praiseIconView = (ImageView) headView.findViewById(R.id.iv_love);
		ImageView photoView = (ImageView) headView.findViewById(R.id.iv_photo);

		// Kept in fields so showPraiseAvatars and the praise handlers can update the header after
		// it is bound.
		praiseCountView = (TextView) headView.findViewById(R.id.tv_iv_love);
		avatar1 = (CircleImageView) headView.findViewById(R.id.iv_praise_01);
		avatar2 = (CircleImageView) headView.findViewById(R.id.iv_praise_02);
		avatar3 = (CircleImageView) headView.findViewById(R.id.iv_praise_03);

		nameView.setText(cynamicBean.getCreatorName());

		praiseLayout.setOnClickListener(this);
		// The status controls the state label, input bar, praise row and pull gestures. Statuses
		// -3 to 0 turn off input, the praise row and both pulls. Statuses 1 and 2 enable them,
		// though only status 1 also shows the praise row explicitly. Any other value leaves every
		// view as it was.
		switch (cynamicBean.getStatus()) {
		case -3:
			stateView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			itemPraiseLayout.setVisibility(View.GONE);

			break;
		case -2:
			stateView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			itemPraiseLayout.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			break;
		case -1:// 未通过
			stateView.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			itemPraiseLayout.setVisibility(View.GONE);
			stateView.setText("未通过");
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			break;
		case 0:// 待审核
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("待审核");
			inputLayout.setVisibility(View.GONE);
			itemPraiseLayout.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			break;
		case 1:
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			stateView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			itemPraiseLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			stateView.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		if (!StringUtils.isBlank(cynamicBean.getCreatorHeadImg())) {
			GlideUtil.loadImageSmall(this, cynamicBean.getCreatorHeadImg(), avatarImageView);
		}

		if (cynamicBean.getContent() == null || cynamicBean.getContent().length() == 0) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setContent(cynamicBean.getContent(), cynamicBean.isCollapsed());
			contentView.setListener(this::onCollapsedChanged);
		}

		// A zero count shows as empty text rather than 0.
		if (cynamicBean.getPraiseNum() == 0) {
			praiseCountView.setText("");
		} else {
			praiseCountView.setText(cynamicBean.getPraiseNum() + "");
		}

		if (cynamicBean.getIsPraised()) {
			praiseIconView.setSelected(true);
		} else {
			praiseIconView.setSelected(false);
		}

		// ClickProxy wraps the handler, as with the send button and the photo view.
		praiseCountLayout.setOnClickListener(new ClickProxy(v -> {
			onPraiseClick(praiseIconView, v);
		}));

		// One photo goes into the single ImageView and several go into the grid; with none, the
		// photo area is hidden.
		if (cynamicBean.getPhotos() != null && cynamicBean.getPhotos().size() > 0) {
			photoLayout.setVisibility(View.VISIBLE);
			if (cynamicBean.getPhotos().size() == 1) {
				photoView.setVisibility(View.VISIBLE);
				photoGrid.setVisibility(View.GONE);
				GlideUtil.loadImageMiddle(this, cynamicBean.getPhotos().get(0), photoView);
				photoView.setOnClickListener(new ClickProxy(view -> {
					openImage(view);
				}));
			} else {
				photoView.setVisibility(View.GONE);
				photoGrid.setVisibility(View.VISIBLE);
				PhotoGridAdapter photoAdapter = new PhotoGridAdapter(this);
				photoGrid.setAdapter(photoAdapter);
				photoAdapter.setImageUrls(cynamicBean.getPhotos());
				photoGrid.setOnItemClickListener((parent, view, position, id) -> {
					openImageFromGrid(parent, view, position, id);
				});
			}
		} else {
			photoLayout.setVisibility(View.GONE);
		}
		// createAt is read as epoch milliseconds; getTime returns the same value, which
		// DateUtil.formatTime receives as a string.
		Date date = new Date(cynamicBean.getCreateAt());
		createTimeView.setText(DateUtil.formatTime(date.getTime() + ""));
	}

}
