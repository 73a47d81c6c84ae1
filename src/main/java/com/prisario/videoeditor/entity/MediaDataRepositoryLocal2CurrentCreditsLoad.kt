package com.prisario.videoeditor.entity
