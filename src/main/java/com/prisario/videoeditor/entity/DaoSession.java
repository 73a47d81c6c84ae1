package com.prisario.videoeditor.entity;

import java.util.Map;

import com.prisario.videoeditor.entity.localRepository.AudioDurationData;
import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemData;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemData;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig projectDaoConfig;
    private final DaoConfig outPutAudioDaoConfig;
    private final DaoConfig projectVideoDaoConfig;
    private final DaoConfig audioDurationDataDaoConfig;
    private final DaoConfig audioMediaItemDataDaoConfig;
    private final DaoConfig doodleItemDataDaoConfig;
    private final DaoConfig durationIntervalDataDaoConfig;
    private final DaoConfig mediaItemDataDaoConfig;
    private final DaoConfig mediaMatrixDataDaoConfig;
    private final DaoConfig stickerGalleryDataDaoConfig;

    private final ProjectDao projectDao;
    private final OutPutAudioDao outPutAudioDao;
    private final ProjectVideoDao projectVideoDao;
    private final AudioDurationDataDao audioDurationDataDao;
    private final AudioMediaItemDataDao audioMediaItemDataDao;
    private final DoodleItemDataDao doodleItemDataDao;
    private final DurationIntervalDataDao durationIntervalDataDao;
    private final MediaItemDataDao mediaItemDataDao;
    private final MediaMatrixDataDao mediaMatrixDataDao;
    private final StickerGalleryDataDao stickerGalleryDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        outPutAudioDaoConfig = daoConfigMap.get(OutPutAudioDao.class).clone();
        outPutAudioDaoConfig.initIdentityScope(type);

        projectVideoDaoConfig = daoConfigMap.get(ProjectVideoDao.class).clone();
        projectVideoDaoConfig.initIdentityScope(type);

        audioDurationDataDaoConfig = daoConfigMap.get(AudioDurationDataDao.class).clone();
        audioDurationDataDaoConfig.initIdentityScope(type);

        audioMediaItemDataDaoConfig = daoConfigMap.get(AudioMediaItemDataDao.class).clone();
        audioMediaItemDataDaoConfig.initIdentityScope(type);

        doodleItemDataDaoConfig = daoConfigMap.get(DoodleItemDataDao.class).clone();
        doodleItemDataDaoConfig.initIdentityScope(type);

        durationIntervalDataDaoConfig = daoConfigMap.get(DurationIntervalDataDao.class).clone();
        durationIntervalDataDaoConfig.initIdentityScope(type);

        mediaItemDataDaoConfig = daoConfigMap.get(MediaItemDataDao.class).clone();
        mediaItemDataDaoConfig.initIdentityScope(type);

        mediaMatrixDataDaoConfig = daoConfigMap.get(MediaMatrixDataDao.class).clone();
        mediaMatrixDataDaoConfig.initIdentityScope(type);

        stickerGalleryDataDaoConfig = daoConfigMap.get(StickerGalleryDataDao.class).clone();
        stickerGalleryDataDaoConfig.initIdentityScope(type);

        projectDao = new ProjectDao(projectDaoConfig, this);
        outPutAudioDao = new OutPutAudioDao(outPutAudioDaoConfig, this);
        projectVideoDao = new ProjectVideoDao(projectVideoDaoConfig, this);
        audioDurationDataDao = new AudioDurationDataDao(audioDurationDataDaoConfig, this);
        audioMediaItemDataDao = new AudioMediaItemDataDao(audioMediaItemDataDaoConfig, this);
        doodleItemDataDao = new DoodleItemDataDao(doodleItemDataDaoConfig, this);
        durationIntervalDataDao = new DurationIntervalDataDao(durationIntervalDataDaoConfig, this);
        mediaItemDataDao = new MediaItemDataDao(mediaItemDataDaoConfig, this);
        mediaMatrixDataDao = new MediaMatrixDataDao(mediaMatrixDataDaoConfig, this);
        stickerGalleryDataDao = new StickerGalleryDataDao(stickerGalleryDataDaoConfig, this);

        registerDao(Project.class, projectDao);
        registerDao(OutPutAudio.class, outPutAudioDao);
        registerDao(ProjectVideo.class, projectVideoDao);
        registerDao(AudioDurationData.class, audioDurationDataDao);
        registerDao(AudioMediaItemData.class, audioMediaItemDataDao);
        registerDao(DoodleItemData.class, doodleItemDataDao);
        registerDao(DurationIntervalData.class, durationIntervalDataDao);
        registerDao(MediaItemData.class, mediaItemDataDao);
        registerDao(MediaMatrixData.class, mediaMatrixDataDao);
        registerDao(StickerGalleryData.class, stickerGalleryDataDao);
    }

    public void clear() {
        projectDaoConfig.clearIdentityScope();
        outPutAudioDaoConfig.clearIdentityScope();
        projectVideoDaoConfig.clearIdentityScope();
        audioDurationDataDaoConfig.clearIdentityScope();
        audioMediaItemDataDaoConfig.clearIdentityScope();
        doodleItemDataDaoConfig.clearIdentityScope();
        durationIntervalDataDaoConfig.clearIdentityScope();
        mediaItemDataDaoConfig.clearIdentityScope();
        mediaMatrixDataDaoConfig.clearIdentityScope();
        stickerGalleryDataDaoConfig.clearIdentityScope();
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public OutPutAudioDao getOutPutAudioDao() {
        return outPutAudioDao;
    }

    public ProjectVideoDao getProjectVideoDao() {
        return projectVideoDao;
    }

    public AudioDurationDataDao getAudioDurationDataDao() {
        return audioDurationDataDao;
    }

    public AudioMediaItemDataDao getAudioMediaItemDataDao() {
        return audioMediaItemDataDao;
    }

    public DoodleItemDataDao getDoodleItemDataDao() {
        return doodleItemDataDao;
    }

    public DurationIntervalDataDao getDurationIntervalDataDao() {
        return durationIntervalDataDao;
    }

    public MediaItemDataDao getMediaItemDataDao() {
        return mediaItemDataDao;
    }

    public MediaMatrixDataDao getMediaMatrixDataDao() {
        return mediaMatrixDataDao;
    }

    public StickerGalleryDataDao getStickerGalleryDataDao() {
        return stickerGalleryDataDao;
    }

}
