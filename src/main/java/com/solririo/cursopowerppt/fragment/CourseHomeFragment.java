/*
 * A course list fragment that fetches courses page by page from ServerApi and shows them grouped
 * under section headers. saveToCache builds the `courses` list, which holds headers plus numbered
 * courses, and the adapter displays that list. Selection and navigation use `currentIndex`, which
 * indexes `dataList`, while row refreshes go through positions in `courses`. restoreConfig
 * supplies `targetId`, and the first page auto-plays the course with that id.
 */
package com.solririo.cursopowerppt.fragment;

import android.os.Bundle;

import com.solririo.cursopowerppt.CourseVideoPlayerActivity;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.adapter.CourseAdapter;
import com.solririo.cursopowerppt.dataMng.ServerApi;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.model.PagedResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.Logger;

public class CourseHomeFragment extends CourseListFragment<CourseModel> {
    private ArrayList<CourseModel> courses;
    private ArrayList<Long> sectionIds;
    private int groupCount = 0;
    private int sequence = 0;
    private long targetId;
    private int currentIndex;

    @Override
    public void initAdapter() {
        setLayoutType(1);
    }

    @Override
    public BaseRecyclerAdapter createAdapter(final ArrayList<CourseModel> list) {
        // The adapter is built over `courses` rather than the `list` argument, so it shows header
        // rows. A click still hands `list` to the activity as the playlist.
        CourseAdapter adapter = new CourseAdapter(courseActivity, courses);
        adapter.setOnItemClickListener(model -> {
            // When the host is the player activity, progress of the current video is saved before
            // switching.
            if (courseActivity instanceof CourseVideoPlayerActivity) {
                ((CourseVideoPlayerActivity) courseActivity).saveProgress(null);
            }
            courseActivity.onPlaylistUpdated(list, model);
        });

        return adapter;
    }

    @Override
    CourseModel createPlaceholder() {
        return new CourseModel(true);
    }

    @Override
    public Observable<PagedResponse<CourseModel>> fetchRemote() {
        return ServerApi.getCourses(courseActivity, 0, pageSize);
    }

    @Override
    public void restoreConfig(Bundle data) {
        super.restoreConfig(data);
        // This defaults to 0 when the key is absent. saveToCache compares it against course ids on
        // the first page only.
        targetId = data.getLong("target_id", 0);
    }

    public void selectModel(CourseModel model) {
        try {
            // A null or empty `dataList` makes this a no-op. Exceptions are printed, not rethrown.
            int size  = dataList != null ? dataList.size() : 0;
            if (size > 0) {
                // Only the first selected item found is cleared, and its row is refreshed before
                // the new one is marked.
                for (CourseModel item : dataList) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        onPositionSelected(courses.indexOf(item));
                        break;
                    }
                }
                model.setSelected(true);
                currentIndex = dataList.indexOf(model);
                // `courses` includes header rows, so this position is usually larger than
                // `currentIndex`, which counts courses only.
                onPositionSelected(courses.indexOf(model));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshItem(CourseModel model) {
        try {
            if (courses != null && courses.size() > 0) {
                // If `model` is not in `courses`, indexOf yields -1, and that value is passed on
                // unchanged.
                onPositionSelected(courses.indexOf(model));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Observable<PagedResponse<CourseModel>> requestPage(int page, int size) {
        return ServerApi.getCourses(courseActivity, page, size);
    }

    @Override
    public void saveToCache(ArrayList<CourseModel> list, int offset, boolean isSuccess) {
        if (list != null && list.size() > 0) {
            // Offset 0, or a missing list, restarts numbering and section tracking, so a refresh
            // rebuilds the headers from scratch.
            if (offset == 0 || courses == null) {
                courses = new ArrayList<>();
                sequence = 0;
                groupCount = 0;
                sectionIds = new ArrayList<>();
            }

            // Headers are inserted once per section id for as long as sectionIds lives, so a
            // section that spans two pages still gets a single header. For sections A (two
            // courses) and B (one course), courses becomes [hA, c1, c2, hB, c3], with sequences 1, 2,
            // 3 and groupCount 2.
            for (CourseModel course : list) {
                course.parseDuration();
                sequence++;

                course.setSequence(sequence);
                long sectionId = course.getSectionId();

                // insert a section header before the first course of each section
                if (!containsId(sectionId, sectionIds)) {
                    groupCount++;
                    final CourseModel header = new CourseModel(course.getSectionId(), course.getSectionName(), groupCount);
                    courses.add(header);
                    sectionIds.add(sectionId);
                }

                courses.add(course);

                // `currentIndex` becomes the zero-based position among courses, ignoring headers.
                // For example, the third course gives 2. The cast assumes the host is the player
                // activity.
                if (course.getId() == targetId && offset == 0) {
                    course.setSelected(true);
                    currentIndex = sequence - 1;
                    // playCourse is posted to the UI thread rather than called directly from this
                    // method.
                    courseActivity.runOnUiThread(() -> {
                        ((CourseVideoPlayerActivity) courseActivity).playCourse(course);
                    });
                }
            }

            if (offset == 0) {
                // Placeholders are added only after the first page is built.
                insertPlaceholders(courses);
            }
        }

        // The base class is called even when `list` is null or empty, so it still learns the
        // success flag.
        super.saveToCache(list, offset, isSuccess);
    }

    private boolean containsId(long id, ArrayList<Long> ids) {
        for (Long v : ids) {
            // Each Long is unboxed before comparison, so equal ids match even when they are
            // distinct objects.
            if (v == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the current index by the given offset, wrapping around the list,
     * and plays the course at the new index.
     *
     * @param step offset to move by
     */
    public void moveSelection(int step) {
        try {
            int size = dataList != null ? dataList.size() : 0;

            if (size > 0) {
                // The index wraps to the opposite end rather than taking a modulo. With size 5,
                // index 4 and step +1 give 5, which becomes 0. Index 0 and step -1 give -1, which
                // becomes 4. Index 0 and step -7 also becomes 4.
                currentIndex += step;
                if (currentIndex < 0) {
                    currentIndex = size - 1;
                }
                if (currentIndex >= size) {
                    currentIndex = 0;
                }
                CourseModel newCourse = dataList.get(currentIndex);
                Logger.debug("DCM", "=====>next video=" + newCourse.getTitle() + "==>mCurrentIndex=" + currentIndex);

                // Only the activity is told about the move. No item's selected flag is changed
                // here.
                courseActivity.onPlaylistUpdated(dataList, newCourse);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getEmptyTitleRes() {
        return R.string.title_no_course;
    }

    @Override
    String getCacheKey() {
        return "course";
    }
}
